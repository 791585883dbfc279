/*
 * Opens a task's URL in the pop-up browser of the hosting BaseActivity. It then stores a true
 * preference flag under a key built with AppPreferences.buildUserKey.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;

class TaskOpenClickListener implements View.OnClickListener {
    final TaskData.Task task;
    final TaskFragment.TaskViewHolder owner;

    TaskOpenClickListener(TaskFragment.TaskViewHolder owner, TaskData.Task task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * The hosting activity must extend BaseActivity, and the browser opens before the flag is
     * written.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.fragment.activity).openPopBrowser(task.getUrl());
        // 设置新版任务已查看
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_new_read "), true);
    }

}
