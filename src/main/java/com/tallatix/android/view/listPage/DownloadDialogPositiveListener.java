/*
 * Button handler that starts a Wi-Fi-only download and closes the Wi-Fi dialog.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

/**
 * 下载章节Wi-Fi对话框确认处理器
 */
class DownloadDialogPositiveListener implements View.OnClickListener {
    final BatchDownloadActivity activity;

    DownloadDialogPositiveListener(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startDownload(true);
        // Cleared before cancel so the dismiss listener does not start the download a second time.
        this.activity.wifiTipShown = false;
        this.activity.wifiDialog.cancel();
    }

}
