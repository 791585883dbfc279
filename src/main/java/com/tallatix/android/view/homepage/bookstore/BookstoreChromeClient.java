/*
 * Chrome client for the bookstore WebView. Only alert handling differs from the defaults, and
 * progress and title changes are passed to the base class.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookstoreChromeClient extends WebChromeClient {

    final BookstoreBrowserFragment fragment;

    BookstoreChromeClient(BookstoreBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        // The alert text is only logged. Cancelling the result and returning true dismisses the
        // alert without any dialog, so the page's script resumes at once.
        result.cancel();
        return true;
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
