/*
 * Click handler for a task dialog that passes the TaskActivity and the "bind" tag to
 * AppDialogHelper.showAccountLinking and then dismisses the dialog holding this button.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

final class BindTaskListener implements View.OnClickListener {
    final TaskActivity activity;
    final BaseDialog dialog;

    BindTaskListener(TaskActivity taskActivity, BaseDialog baseDialog) {
        activity = taskActivity;
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        AppDialogHelper.showAccountLinking(activity, "bind");
        dialog.dismiss();
    }
}
