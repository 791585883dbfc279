/*
 * Click handler built in one of two modes. With a task view holder it shows the third-party login
 * dialog. With a daily adapter and a task it shows that task's description dialog.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;

class TaskClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder owner;
    final DailyFragment.DailyAdapter adapter;
    final TaskData.Task task;

    /**
     * Exactly one of owner and adapter is non-null, and onClick uses that to pick its mode.
     */
    TaskClickListener(TaskFragment.TaskViewHolder owner) {
        this.owner = owner;
        this.adapter = null;
        this.task = null;
    }

    TaskClickListener(DailyFragment.DailyAdapter adapter, TaskData.Task task) {
        this.owner = null;
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
        AppDialogHelper.showThirdLoginDialog((TaskActivity) owner.fragment.activity);
            return;
        }
        // Both paths cast the activity to TaskActivity, but only the description path catches and
        // prints exceptions.
        try {
            AppDialogHelper.showTaskDescDialog((TaskActivity) adapter.fragment.activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
