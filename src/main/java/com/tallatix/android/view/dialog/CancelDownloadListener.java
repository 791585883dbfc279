/*
 * Cancel button of the mobile-data prompt: it closes the prompt without running the pending
 * download callback.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

class CancelDownloadListener implements View.OnClickListener {
    final FontSettingPanel dialog;

    CancelDownloadListener(FontSettingPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mobileDataDialog.dismiss();
    }
}
