/*
 * Handles taps on a status-1 task that has a URL by opening that URL in the fragment activity's
 * pop browser; the cast requires the activity to be a BaseActivity.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;

class TaskOpenBrowserListener implements View.OnClickListener {
    final DailyFragment.TaskViewHolder holder;
    final TaskData.Task task;

    TaskOpenBrowserListener(DailyFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) holder.fragment.activity).openPopBrowser(task.getUrl());
    }
}
