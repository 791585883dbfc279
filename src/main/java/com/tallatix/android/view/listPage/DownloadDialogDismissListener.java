/*
 * When the download dialog is dismissed with wifiTipShown still set, starts a Wi-Fi-only download;
 * both buttons clear the flag before cancelling, so they cause no second start.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

/**
 * 开始下载消失时监听
 */
class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {
    final BatchDownloadActivity activity;

    DownloadDialogDismissListener(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.activity.wifiTipShown) {
            this.activity.startDownload(true);
        }
    }
}
