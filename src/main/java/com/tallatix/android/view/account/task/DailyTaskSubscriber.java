/*
 * Receives the daily task list requested by DailyFragment.loadData. On success it replaces the
 * fragment's tasks, refreshes the adapter, marks the data as loaded and posts whether the first
 * task has status 0. On error it shows the failure view; on completion it hides the loading view.
 */
package com.tallatix.android.view.account.task;

import android.content.Context;
import android.view.View;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiObserver;

class DailyTaskSubscriber extends ApiObserver<TaskData> {
    final DailyFragment fragment;

    DailyTaskSubscriber(DailyFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(TaskData data) {
        // Clearing first means a reload replaces rows rather than duplicating them.
        fragment.tasks.clear();
        fragment.tasks.addAll(data.getUserDateTasksList());
        fragment.adapter.notifyDataSetChanged();
        fragment.dataLoaded = true;
        fragment.postEvent(1, fragment.hasPendingFirstTask());
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.loadFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        fragment.loadingView.setVisibility(View.GONE);
    }
}
