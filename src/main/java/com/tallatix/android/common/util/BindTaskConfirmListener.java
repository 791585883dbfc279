/*
 * Click handler for a task dialog that asks AppDialogHelper.showAccountBinding to open the next
 * step for the TaskActivity with the "bind" tag, then dismisses the dialog holding this button.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

final class BindTaskConfirmListener implements View.OnClickListener {
    final TaskActivity activity;
    final BaseDialog dialog;

    BindTaskConfirmListener(TaskActivity taskActivity, BaseDialog baseDialog) {
        activity = taskActivity;
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        AppDialogHelper.showAccountBinding(activity, "bind");
        dialog.dismiss();
    }
}
