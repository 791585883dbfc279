/*
 * Handles taps on a status-0 task button by sending the claim request. It keeps the row's holder,
 * task, list position and row view so TaskGetSubscriber can update the button and collapse the row
 * on success.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.TaskApi;

class TaskButtonClickListener implements View.OnClickListener {
    final DailyFragment.TaskViewHolder holder;
    final TaskData.Task task;
    final int position;
    final View view;

    TaskButtonClickListener(DailyFragment.TaskViewHolder holder, TaskData.Task task, int position, View view) {
        this.holder = holder;
        this.task = task;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a collapse animation runs, and within 500 ms of the previous
        // accepted tap.
        if (!holder.fragment.loading) {
            if (holder.fragment.isRapidClick()) return;

            holder.goButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The progress flag on the task keeps the progress bar showing if the row is rebound
            // before the response arrives.
            task.setProgress(true);

            // The task id and response data type are sent as strings.
            ApiClient.getInstance().create(TaskApi.class)
                    .addTask(task.getId() + "", task.getResponseDataType() + "")
                    .compose(RequestScheduler.applySchedulers())
                    .subscribe(new TaskGetSubscriber(this, holder.fragment.activity));
        }
    }
}
