/*
 * Runs timeoutMillis after a page starts loading unless it is removed first; if the WebView still
 * exists, it logs the timeout and calls refreshComplete on the wrapper on the UI thread.
 */
package com.tallatix.android.view.gene.fragment;

import com.tallatix.android.component.log.core.AppLogger;

class ReadLikeTimeoutTask implements Runnable {

    final ReadLikeFragment fragment;

    ReadLikeTimeoutTask(ReadLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webView == null || fragment.webView.getWebView() == null) {
            return;
        }
        AppLogger.debug("Read like load timeout.");
        fragment.activity.runOnUiThread(
                () -> fragment.webView.refreshComplete());
    }
}
