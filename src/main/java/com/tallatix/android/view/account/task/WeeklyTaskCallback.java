/*
 * Receives the weekly task list for WeeklyTaskFragment. On success it replaces taskList with the
 * server's week list, redraws the adapter, marks the data as loaded and reports whether the first
 * task can be claimed. An error shows the retry view, and completion hides the loading view.
 */
package com.tallatix.android.view.account.task;

import android.content.Context;
import android.view.View;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiObserver;

class WeeklyTaskCallback extends ApiObserver<TaskData> {

    final WeeklyTaskFragment fragment;

    WeeklyTaskCallback(WeeklyTaskFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(TaskData data) {
        // Clearing first means a retry replaces the rows rather than appending duplicates.
        fragment.taskList.clear();
        fragment.taskList.addAll(data.getWeekList());
        if (!data.getWeekList().isEmpty()) {
            System.out.println("week:"+data.getWeekList().get(0).getFinishCondition());
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.dataLoaded = true;
        fragment.postEvent(2, fragment.isFirstTaskPending());
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.failView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        fragment.loadingView.setVisibility(View.GONE);
    }
}
