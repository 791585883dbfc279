/*
 * Download callback for the font panel's buy button; once the download is allowed, it reports
 * TYPE_TOP_UP to the panel's listener.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.service.DownloadFileServer;

class BuyListener implements DownloadFileServer.DownloadCallback {
    final FontSettingPanel dialog;

    BuyListener(FontSettingPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProceed() {
        dialog.listener.onAction(FontSettingPanel.TYPE_TOP_UP);
    }
}
