/*
 * Opens the task description dialog when a task row is tapped, using the fragment reached through
 * the adapter.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.json.result.TaskData.Task;
import com.tallatix.android.view.account.TaskActivity;

class TaskItemClickListener implements View.OnClickListener {
   final TaskFragment.TaskAdapter adapter;
   final Task task;

   TaskItemClickListener(TaskFragment.TaskAdapter adapter, Task task) {
      this.adapter = adapter;
      this.task = task;
   }

   @Override
   public void onClick(View v) {
      try {
         // The fragment's activity is cast to TaskActivity; any exception, including a failed
         // cast, is printed and the click is ignored.
         AppDialogHelper.showTaskDescDialog((TaskActivity) adapter.fragment.activity, task);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
