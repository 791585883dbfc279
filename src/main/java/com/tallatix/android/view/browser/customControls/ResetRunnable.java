package com.tallatix.android.view.browser.customControls;

/**
 * Retries a pull-to-refresh reset that failed, from the view's message queue.
 */
class ResetRunnable implements Runnable {

    private final PullToRefreshBase<?> view;

    ResetRunnable(PullToRefreshBase<?> view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.resetState();
    }
}
