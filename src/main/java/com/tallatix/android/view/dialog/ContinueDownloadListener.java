/*
 * Continue button of the mobile-data prompt: it runs the download callback captured when the
 * prompt was set up, then closes the prompt.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.service.DownloadFileServer;

class ContinueDownloadListener implements View.OnClickListener {
    final FontSettingPanel dialog;
    final DownloadFileServer.DownloadCallback callback;

    ContinueDownloadListener(FontSettingPanel dialog, DownloadFileServer.DownloadCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onProceed();
        dialog.mobileDataDialog.dismiss();
    }
}
