package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;

/**
 * Finishes moving a claimed task to the end of the weekly list once its row animation ends. The
 * fragment's animating flag is raised at the start, which makes WeeklyTaskClickListener ignore
 * clicks, and loadData clears it again.
 */
class TaskItemAnimationListener implements Animation.AnimationListener {

    final WeeklyTaskFragment fragment;
    final int position;
    final View itemView;

    TaskItemAnimationListener(WeeklyTaskFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.itemView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TaskData.Task data = (TaskData.Task) this.fragment.taskList.get(this.position);

        // The task is taken out at its old index and appended, so with five tasks a claim at index
        // 1 ends at index 4. The animated view is flagged so that getView inflates a new row
        // instead of reusing it.
        fragment.taskList.remove(this.position);
        ((WeeklyTaskFragment.TaskViewHolder) this.itemView.getTag()).needsRebuild = true;
        fragment.taskList.add(data);
        fragment.adapter.notifyDataSetChanged();
        fragment.loadingView.postDelayed(new PostAnimationRunnable(this), 500);
        fragment.postEvent(2, fragment.isFirstTaskPending());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
