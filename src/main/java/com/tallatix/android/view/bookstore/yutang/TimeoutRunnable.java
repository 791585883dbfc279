package com.tallatix.android.view.bookstore.yutang;

/**
 * Runs when a community page has not finished loading in time: the bundled error page replaces it.
 */
class TimeoutRunnable implements Runnable {
    final YuTangFragment fragment;

    TimeoutRunnable(YuTangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.webView != null && fragment.loading) {
            fragment.webView.loadUrl("file:///android_asset/pages/error_page.html");
        }
    }
}
