/*
 * Click handler that closes the mobile-data dialog and starts the plugin download.
 */
package com.tallatix.android.common.util;

import android.view.View;

class DownloadConfirmClickListener implements View.OnClickListener {
    final TtsPluginManager dialog;

    DownloadConfirmClickListener(TtsPluginManager ttsPluginManager) {
        dialog = ttsPluginManager;
    }

    @Override
    public void onClick(View view) {
        dialog.mobileDialog.dismiss();
        // The shared flag is set first so that PluginDownloadCallback shows its toasts for this
        // download.
        TtsPluginManager.isDownloading = true;
        dialog.downloadPlugin(false);
    }
}
