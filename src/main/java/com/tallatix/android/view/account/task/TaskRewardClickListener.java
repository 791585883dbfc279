/*
 * Claims a task's reward when its button is tapped: it shows the row's spinner, marks the task in
 * progress and sends the claim request, whose result TaskRewardSubscriber handles.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.model.json.result.TaskData.Task;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.TaskApi;

class TaskRewardClickListener implements View.OnClickListener {
   final TaskFragment.TaskViewHolder holder;
   final Task task;
   final int position;
   final View view;

   TaskRewardClickListener(TaskFragment.TaskViewHolder holder, Task task, int position, View view) {
      this.holder = holder;
      this.task = task;
      this.position = position;
      this.view = view;
   }

   @Override
   public void onClick(View v) {
      // The request is sent only when the fragment's loading flag is false and the click is not
      // within 500 ms of the last accepted one.
      if (!holder.fragment.loading && !holder.fragment.isRapidClick()) {
         holder.goButton.setVisibility(View.INVISIBLE);
         holder.progressBar.setVisibility(View.VISIBLE);
         // Storing the progress flag on the task keeps the spinner showing if the row is rebound
         // while the request runs, since updateButton reads it.
         task.setProgress(true);
         // The task id and response data type are sent as strings.
         ApiClient.getInstance()
                 .create(TaskApi.class)
                 .addTask(task.getId() + "", task.getResponseDataType() + "")
                 .compose(RequestScheduler.applySchedulers())
                 .subscribe(new TaskRewardSubscriber(this, holder.fragment.activity));
      }
   }
}
