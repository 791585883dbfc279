/*
 * Timeout task posted after each page start; if the WebView exists, it schedules ReloadRunnable on
 * the UI thread to end the refresh state.
 */
package com.tallatix.android.view.homepage.bookstore;

class RefreshRunnable implements Runnable {
    final BookStoreFragment fragment;

    RefreshRunnable(BookStoreFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Does nothing when initWebView has not yet run.
        if (fragment.webView != null && fragment.webView.getWebView() != null) {
            fragment.activity.runOnUiThread(new ReloadRunnable(this));
        }
    }
}
