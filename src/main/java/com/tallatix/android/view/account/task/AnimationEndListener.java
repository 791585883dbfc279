/*
 * Handles the collapse animation that DailyFragment.removeTaskAt starts on a task row. On start it
 * marks the fragment as loading. On end it takes the task out of the list, flags the row's holder
 * for reinflation, refreshes the adapter and re-posts the first-task event.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;

class AnimationEndListener implements Animation.AnimationListener {
    final DailyFragment fragment;
    final int position;
    final View view;
    final boolean removeOnly;

    AnimationEndListener(DailyFragment fragment, int position, View view, boolean removeOnly) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
        this.removeOnly = removeOnly;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // While loading is true, TaskButtonClickListener ignores taps, so a second claim cannot
        // start during the collapse.
        fragment.loading = true;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // The task is read before removal so it can be appended again. For example, position 1 in
        // a list of 4 ends up at index 3 unless removeOnly is true.
        TaskData.Task task = fragment.tasks.get(position);
        fragment.tasks.remove(position);
        ((DailyFragment.TaskViewHolder) view.getTag()).needsRecreate = true;
        if (!removeOnly) {
            fragment.tasks.add(task);
        }
        fragment.adapter.notifyDataSetChanged();
        // Schedules a ResetRunnable for this listener on loadingView, 500 ms after the list
        // refresh.
        fragment.loadingView.postDelayed(new ResetRunnable(this), 500);
        // Recomputed after the change, because the task now at index 0 may differ.
        fragment.postEvent(1, fragment.hasPendingFirstTask());
    }
}
