/*
 * Receives the task list response for TaskFragment, replaces the fragment's list contents,
 * refreshes the adapter and marks the data as loaded. It also switches the finished, failure and
 * loading views according to the outcome.
 */
package com.tallatix.android.view.account.task;

import android.content.Context;
import android.view.View;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.TaskData.Task;
import com.tallatix.android.network.ApiObserver;

import java.util.ArrayList;

class TaskDataSubscriber extends ApiObserver<TaskData> {
   final TaskFragment fragment;

   TaskDataSubscriber(TaskFragment fragment, Context context) {
      super(context);
      this.fragment = fragment;
   }

   @Override
   protected void onSuccess(TaskData bean) {
      ArrayList<Task> taskList = bean.getGrowthList();
      // The list is cleared before adding, so a reload replaces entries rather than appending
      // duplicates.
      fragment.taskList.clear();
      if (null != taskList) {
         fragment.taskList.addAll(taskList);
      }
      // This fires the fragment's TaskDataObserver, which sets the finished view too; the check
      // below then overrides it.
      fragment.adapter.notifyDataSetChanged();
      fragment.dataLoaded = true;
      // An empty list shows the finished view, but a null list hides it even though the adapter
      // ends up empty.
      if (null != taskList && taskList.isEmpty()) {
         fragment.finishedView.setVisibility(View.VISIBLE);
      } else {
         fragment.finishedView.setVisibility(View.GONE);
      }
   }

   @Override
   public void onError(Throwable e) {
      super.onError(e);
      fragment.loadFailView.setVisibility(View.VISIBLE);
      fragment.finishedView.setVisibility(View.GONE);
   }

   @Override
   public void onComplete() {
      super.onComplete();
      // The loading view is hidden only here, not in onSuccess or onError.
      fragment.loadingView.setVisibility(View.GONE);
   }
}
