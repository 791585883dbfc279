/*
 * Web chrome client for the pop-up browser that writes JavaScript alerts to the log instead of
 * showing them.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 功能描述:弹出窗口网页加载状态监听
 */
class BrowserChromeClient extends WebChromeClient {

    private final PopBrowserWindow host;

    BrowserChromeClient(PopBrowserWindow dialog) {
        host = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("RdoBrowser", message);
        // Cancelling the result and returning true marks the alert as handled, so WebView shows no
        // dialog.
        result.cancel();
        return true;
    }
}
