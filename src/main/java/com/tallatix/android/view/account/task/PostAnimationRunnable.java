package com.tallatix.android.view.account.task;

/**
 * Runs 500 ms after a weekly task row has been moved, and accepts claim clicks again.
 */
class PostAnimationRunnable implements Runnable {
    final TaskItemAnimationListener listener;

    PostAnimationRunnable(TaskItemAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.animating = false;
    }
}
