/*
 * Click handler that closes the manager's confirmation dialog and then starts its mobile-data
 * check and download with the stored context.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {
    final TtsPluginManager dialog;

    final Context context;

    DownloadCancelClickListener(TtsPluginManager ttsPluginManager, Context context) {
        dialog = ttsPluginManager;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        dialog.confirmDialog.dismiss();
        dialog.checkMobileDataAndDownload(context);
    }
}
