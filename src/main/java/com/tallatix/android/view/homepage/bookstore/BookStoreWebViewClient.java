/*
 * Page client for the store WebView. It routes links to the fragment, announces each real page
 * start on EventBus, and drives the fragment's refresh state and load timeout. Every page start
 * restarts the timeout, and a finish or an error ends the refresh state.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;

class BookStoreWebViewClient extends WebViewClient {
    final BookStoreFragment fragment;

    BookStoreWebViewClient(BookStoreFragment f) {
        fragment = f;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links skip shouldOpenUrl and open the dialer; every other URL goes to it and is
        // never loaded in this view.
        if (url.startsWith("tel:")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else {
            return fragment.shouldOpenUrl(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The placeholder page is excluded, so the event marks only real page loads, the error
        // page included.
        if (url != null && !TextUtils.equals("file:///android_asset/pages/default_page.html", url)) {
            EventBus.getDefault().post("event_bookstore_view_inflate");
        }
        // Removing first keeps at most one timeout pending, and each page start pushes it back by
        // timeoutMillis.
        fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        fragment.handler.postDelayed(fragment.timeoutRunnable, fragment.timeoutMillis);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!fragment.webView.getWebView().getSettings().getLoadsImagesAutomatically()) {
            fragment.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
        }
        fragment.webView.refreshComplete();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loading the error page starts a new page, which restarts the timeout timer.
        fragment.loadUrl("file:///android_asset/pages/error_page.html");
        fragment.webView.refreshComplete();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Form resubmission always goes ahead without asking the user.
        resend.sendToTarget();
    }
}
