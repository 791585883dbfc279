/*
 * Steers the bookstore WebView for the fragment. Most links go to openUrl, and tel: links open the
 * dialer. A page start arms the load timeout, and a finish or error stops the pull-to-refresh
 * indicator.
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

class BookstoreWebViewClient extends WebViewClient {

    final BookstoreBrowserFragment fragment;

    BookstoreWebViewClient(BookstoreBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links open the dialer; every other URL goes to openUrl, which always consumes it.
        if (url.startsWith("tel:")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }else {
            return fragment.openUrl(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every page other than the placeholder posts the inflate event, including the bundled
        // error page.
        if (null != url && !TextUtils.equals("file:///android_asset/pages/default_page.html", url)) {
            EventBus.getDefault().post("event_bookstore_view_inflate");
        }
        // Removing before posting leaves a single pending timeout and restarts its 10-second
        // window on each page start.
        fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        fragment.handler.postDelayed(fragment.timeoutRunnable, fragment.loadTimeoutMillis);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns image loading on for devices where setupWebView left it off. It stays on for later
        // loads.
        if (!fragment.webWrapper.getWebView().getSettings().getLoadsImagesAutomatically()) {
            fragment.webWrapper.getWebView().getSettings().setLoadsImagesAutomatically(true);
        }
        fragment.webWrapper.refreshComplete();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any error reported through this callback swaps in the bundled error page and stops the
        // refresh indicator.
        fragment.loadUrl("file:///android_asset/pages/error_page.html");
        fragment.webWrapper.refreshComplete();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Always resends the form data, where the default handling would send dontResend.
        resend.sendToTarget();
    }

}
