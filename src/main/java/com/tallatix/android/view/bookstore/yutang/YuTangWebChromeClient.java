/*
 * Chrome client for a YuTang fragment's web view: it mirrors load progress into the fragment's
 * progress bar and turns JavaScript alerts into log lines, so no alert dialog appears.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class YuTangWebChromeClient extends WebChromeClient {

    private final YuTangFragment fragment;

    YuTangWebChromeClient(YuTangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        // Cancelling the result and returning true tells the WebView the alert was handled, so the
        // page's script can continue.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
