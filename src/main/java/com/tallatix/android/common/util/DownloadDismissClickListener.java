/*
 * Click handler that only closes the manager's confirmation dialog and starts no download.
 */
package com.tallatix.android.common.util;

import android.view.View;

class DownloadDismissClickListener implements View.OnClickListener {
    final TtsPluginManager dialog;

    DownloadDismissClickListener(TtsPluginManager ttsPluginManager) {
        dialog = ttsPluginManager;
    }

    @Override
    public void onClick(View view) {
        dialog.confirmDialog.dismiss();
    }
}
