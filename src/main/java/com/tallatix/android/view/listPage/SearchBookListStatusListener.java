/*
 * Repeats the search with the activity's current searchMode whenever the status view reports
 * STATUS_ERROR; other statuses are ignored.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * 搜索网络错误监听处理器
 */
class SearchBookListStatusListener implements TDStatusView.OnStatusListener {
    final SearchBookListActiviy activity;

    SearchBookListStatusListener(SearchBookListActiviy searchBookListActiviy) {
        this.activity = searchBookListActiviy;
    }

    @Override
    public void onStatusChanged(int status, boolean fromButton) {
        if (status == TDStatusView.STATUS_ERROR) {
            this.activity.search(this.activity.searchMode);
        }
    }
}
