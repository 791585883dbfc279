/*
 * Reloads the book list whenever the status view reports STATUS_ERROR, whether or not the change
 * came from its button; other statuses are ignored.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * 书单加载失败网络监听处理器
 */
class MyBookListStatusListener implements TDStatusView.OnStatusListener {
    final MyBookListActivity activity;

    MyBookListStatusListener(MyBookListActivity myBookListActivity) {
        this.activity = myBookListActivity;
    }

    @Override
    public void onStatusChanged(int status, boolean fromButton) {
        if (status == TDStatusView.STATUS_ERROR) {
            this.activity.loadData();
        }
    }
}
