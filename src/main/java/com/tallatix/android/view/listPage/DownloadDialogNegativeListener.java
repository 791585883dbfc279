/*
 * Button handler that starts a download without the Wi-Fi-only limit and closes the Wi-Fi dialog.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

/**
 * 下载章节Wi-Fi对话框取消处理器
 */
class DownloadDialogNegativeListener implements View.OnClickListener {
    final BatchDownloadActivity activity;

    DownloadDialogNegativeListener(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startDownload(false);
        // Cleared before cancel, which dismisses the dialog, so the dismiss listener does not also
        // start a Wi-Fi-only download.
        this.activity.wifiTipShown = false;
        if (this.activity.wifiDialog != null) {
            this.activity.wifiDialog.cancel();
        }
    }
}
