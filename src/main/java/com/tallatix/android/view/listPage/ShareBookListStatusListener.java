/*
 * On STATUS_ERROR, reloads the books for the selected item's value and reapplies that item's
 * selection; other statuses are ignored.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * 分享网络错误监听
 */
class ShareBookListStatusListener implements TDStatusView.OnStatusListener {
    final ShareBookListActivity activity;

    ShareBookListStatusListener(ShareBookListActivity shareBookListActivity) {
        this.activity = shareBookListActivity;
    }

    @Override
    public void onStatusChanged(int status, boolean fromButton) {
        if (status == TDStatusView.STATUS_ERROR) {
            this.activity.loadBooks(this.activity.selectedItem.getValue());
            this.activity.updateSelection(this.activity.selectedItem);
        }
    }
}
