/*
 * Opens a task's description dialog when its row is tapped. The host activity is cast to
 * TaskActivity, and any exception from the cast or the dialog is printed and swallowed.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;

class WeeklyTaskOpenClickListener implements View.OnClickListener {
    final TaskData.Task task;

    final WeeklyTaskFragment.TaskAdapter adapter;

    WeeklyTaskOpenClickListener(WeeklyTaskFragment.TaskAdapter adapter, TaskData.Task task) {
        this.adapter =  adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            AppDialogHelper.showTaskDescDialog((TaskActivity) this.adapter.fragment.activity, this.task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
