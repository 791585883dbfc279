/*
 * Exit button of the loading error dialog. It closes the dialog, then asks AppDialogHelper to
 * refresh app data for the loading activity.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.dialog.TextDialog;

class ExitClickListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;
    final TextDialog dialog;

    ExitClickListener(LoadingActivity activity, TextDialog textDialog) {
        loadingActivity = activity;
        dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before the refresh runs.
        dialog.cancel();
        AppDialogHelper.refreshAppData(loadingActivity);
    }
}
