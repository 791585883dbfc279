/*
 * Default click handler for the update dialog's close icon.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;

class UpdateDialogCloseListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialogCloseListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.forceUpdate) {
            // A forced update stays open: the icon refreshes app data through the dialog's
            // activity instead of closing it.
            AppDialogHelper.refreshAppData(dialog.activity);
        } else {
            dialog.dismiss();
        }
    }
}
