package com.tallatix.android.view.account.task;

/**
 * Runs 500 ms after a daily task row has been moved, and unlocks the reward buttons again.
 */
class ResetRunnable implements Runnable {
    final AnimationEndListener listener;

    ResetRunnable(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loading = false;
    }
}
