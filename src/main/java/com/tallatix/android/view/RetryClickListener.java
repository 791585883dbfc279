/*
 * Retry button of the loading error dialog. It closes the dialog and runs the activity's init task
 * again, which reuses the same task object.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

class RetryClickListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;
    final TextDialog dialog;

    RetryClickListener(LoadingActivity activity, TextDialog textDialog) {
        loadingActivity = activity;
        dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        loadingActivity.runInitTask();
    }
}
