/*
 * Click handler that cancels the dialog, then opens the task screen from the given activity. It
 * uses the same cancel-then-navigate order as the register and finish handlers.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.TextDialog;

final class TaskOpenClick implements View.OnClickListener {
    final Activity activity;
    final TextDialog dialog;

    TaskOpenClick(TextDialog textDialog, Activity activity) {
        this.dialog = textDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        this.activity.startActivity(new Intent(this.activity, TaskActivity.class));
    }
}
