/*
 * Click handler for a task row's claim button. It swaps the button for a spinner and sends the
 * claim request. The result goes to TaskReceiveCallback, which reads this listener's holder, task,
 * position and row view.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.TaskApi;

class WeeklyTaskClickListener implements View.OnClickListener {

    final WeeklyTaskFragment.TaskViewHolder holder;

    final TaskData.Task task;

    final int position;
    final View view;

    WeeklyTaskClickListener(WeeklyTaskFragment.TaskViewHolder holder, TaskData.Task task, int position, View view) {
        this.holder = holder;
        this.task = task;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while a row is animating and within 500 ms of the last accepted
        // click.
        if (!this.holder.fragment.animating && !this.holder.fragment.onInvisible()) {
            this.holder.goButton.setVisibility(View.INVISIBLE);
            this.holder.progressBar.setVisibility(View.VISIBLE);
            // With this flag set, setupAction keeps the spinner if the row is rebound before the
            // reply arrives.
            this.task.setProgress(true);
            ApiClient.getInstance().create(TaskApi.class).addTask(this.task.getId() + "", this.task.getResponseDataType() + "").compose(RequestScheduler.applySchedulers()).subscribe(new TaskReceiveCallback(this, this.holder.fragment.activity));
        }
    }
}
