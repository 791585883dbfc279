/*
 * Runs on the UI thread and ends the store WebView's pull-to-refresh state for the timeout task.
 */
package com.tallatix.android.view.homepage.bookstore;

class ReloadRunnable implements Runnable {
    final RefreshRunnable task;

    ReloadRunnable(RefreshRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.webView.refreshComplete();
    }
}
