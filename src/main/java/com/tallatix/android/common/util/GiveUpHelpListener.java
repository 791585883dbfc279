/*
 * Click handler on the give-up dialog that clears a shared flag, closes the dialog, records the
 * help event and opens the task screen from the given activity.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

import java.util.concurrent.atomic.AtomicBoolean;

final class GiveUpHelpListener implements View.OnClickListener {
    final AtomicBoolean clicked;
    final BaseDialog dialog;
    final Activity activity;

    GiveUpHelpListener(AtomicBoolean atomicBoolean, BaseDialog baseDialog, Activity activity) {
        clicked = atomicBoolean;
        dialog = baseDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cleared before dismiss: if this is the same flag given to GiveUpTaskDialog, that
        // dialog's dismiss then skips its closed event, so a help tap is not also counted as a
        // close.
        clicked.set(false);
        dialog.dismiss();
        AnalyticsEvents.reportEvent("task_give_up_dialog_help");
        Intent intent = new Intent(activity, TaskActivity.class);
        activity.startActivity(intent);
    }
}
