package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes a growth task row's collapse: the claimed task leaves the list and the collapsed view
 * is rebuilt before reuse. Reward taps stay locked while the row collapses.
 */
class RemoveTaskListener implements Animation.AnimationListener {
    final TaskFragment fragment;
    final int position;
    final View view;

    RemoveTaskListener(TaskFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.loading = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.taskList.remove(position);
        ((TaskFragment.TaskViewHolder) view.getTag()).needsRebind = true;
        fragment.adapter.notifyDataSetChanged();
        fragment.loading = false;
    }
}
