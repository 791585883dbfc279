/*
 * Sends every link loaded in the page through UrlInterceptor and loads the ones it does not handle
 * in the activity's ad web view.
 */
package com.tallatix.android.view.listPage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallatix.android.view.browser.UrlInterceptor;

/**
 * 拦截链接跳转，未处理的链接在当前webView中加载
 */
class MyDirMarkWebViewClient extends WebViewClient {
    final MyDirMarkActivity activity;

    MyDirMarkWebViewClient(MyDirMarkActivity myDirMarkActivity) {
        this.activity = myDirMarkActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        super.shouldOverrideUrlLoading(webView, str);
        if (!UrlInterceptor.intercept(this.activity, str, null)) {
            this.activity.adWebView.loadUrl(str);
        }
        // Returning true stops the WebView's own loading, so each URL loads only through the
        // loadUrl call above.
        return true;
    }

}
