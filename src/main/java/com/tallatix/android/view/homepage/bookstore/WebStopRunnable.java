/*
 * Timeout task that the web view client posts timeoutMs after each page start. When the web view
 * exists, it runs resetIfNeeded on the UI thread.
 */
package com.tallatix.android.view.homepage.bookstore;

class WebStopRunnable implements Runnable {
   final GeneBookStoreFragment fragment;

    WebStopRunnable(GeneBookStoreFragment f) {
        this.fragment = f;
    }


    @Override
    public void run() {
        if(fragment.webView != null && fragment.webView.getWebView() != null) {
            fragment.activity.runOnUiThread(() -> fragment.webView.resetIfNeeded());
        }

    }
}
