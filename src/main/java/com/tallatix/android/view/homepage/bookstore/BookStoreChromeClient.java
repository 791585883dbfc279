/*
 * Chrome client for the store page that logs JavaScript alert messages and dismisses them without
 * showing a dialog; the progress and title callbacks keep the default behavior.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookStoreChromeClient extends WebChromeClient {
    final BookStoreFragment fragment;

    BookStoreChromeClient(BookStoreFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        // Cancelling the result unblocks the waiting script, and returning true tells the WebView
        // the alert is handled.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
