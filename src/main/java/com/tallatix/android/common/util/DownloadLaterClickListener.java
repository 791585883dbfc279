/*
 * Click handler that only closes the manager's mobile-data dialog and leaves the download
 * unstarted.
 */
package com.tallatix.android.common.util;

import android.view.View;

class DownloadLaterClickListener implements View.OnClickListener {
    final TtsPluginManager dialog;

    DownloadLaterClickListener(TtsPluginManager ttsPluginManager) {
        dialog = ttsPluginManager;
    }

    @Override
    public void onClick(View view) {
        dialog.mobileDialog.dismiss();
    }
}
