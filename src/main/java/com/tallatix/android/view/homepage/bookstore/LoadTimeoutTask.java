/*
 * Posted by BookstoreWebViewClient after loadTimeoutMillis. It stops the refresh indicator for a
 * load that has not finished, and does nothing once the web view is gone.
 */
package com.tallatix.android.view.homepage.bookstore;

class LoadTimeoutTask implements Runnable {

    final BookstoreBrowserFragment fragment;

    LoadTimeoutTask(BookstoreBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webWrapper != null && fragment.webWrapper.getWebView() != null) {
            fragment.activity.runOnUiThread(() -> {
                fragment.webWrapper.refreshComplete();
            });
        }
    }
}
