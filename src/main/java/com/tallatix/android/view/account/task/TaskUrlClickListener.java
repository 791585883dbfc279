/*
 * Opens a task's URL in the activity's pop-up browser when its "go" button is tapped.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.model.json.result.TaskData.Task;
import com.tallatix.android.view.BaseActivity;

class TaskUrlClickListener implements View.OnClickListener {
   final TaskFragment.TaskViewHolder holder;
   final Task task;

   TaskUrlClickListener(TaskFragment.TaskViewHolder holder, Task task) {
      this.holder = holder;
      this.task = task;
   }

   /**
    * The fragment's activity is assumed to be a BaseActivity; the URL is read from the task when
    * the click happens.
    */
   @Override
   public void onClick(View v) {
      ((BaseActivity) holder.fragment.activity).openPopBrowser(task.getUrl());
   }
}
