/*
 * Web view client for the store page. It opens tel: links in the dialer and sends every other link
 * to GeneBookStoreFragment.handleUrl. It also drives the progress bar, the load timeout and the
 * deferred image loading. A load error replaces the page with the bundled error page.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;

class GeneBookStoreWebViewClient extends WebViewClient {
    final GeneBookStoreFragment fragment;

    GeneBookStoreWebViewClient(GeneBookStoreFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links open the dialer. Every other url goes to handleUrl, which always claims it.
        if (url.startsWith("tel:")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else if (fragment.handleUrl(url)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Any page other than the placeholder posts event_bookstore_view_inflate on the default
        // EventBus.
        if(url != null && !TextUtils.equals("file:///android_asset/pages/default_page.html", url)) EventBus.getDefault().post("event_bookstore_view_inflate");
        // The bar is visible only for forced loads, and its progress restarts at 0.
        if (fragment.loadingFromNetwork) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
        fragment.progressBar.setProgress(0);
        // Removing before reposting keeps one pending timeout. A page starting at t and a redirect
        // at t+2 s reset the view at t+12 s.
        fragment.handler.removeCallbacks(fragment.stopLoadingRunnable);
        fragment.handler.postDelayed(fragment.stopLoadingRunnable, fragment.timeoutMs);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns images back on when initWebView disabled them on old API levels.
        if (!((WebView)fragment.webView.getWebView()).getSettings().getLoadsImagesAutomatically()) {
            ((WebView)fragment.webView.getWebView()).getSettings().setLoadsImagesAutomatically(true);
        }
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.webView.resetIfNeeded();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // Any load error replaces the page with the bundled error page, which starts another page
        // load and restarts the timeout.
        fragment.loadUrl("file:///android_asset/pages/error_page.html");
        fragment.webView.resetIfNeeded();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Form data is always resent without asking the user.
        resend.sendToTarget();
    }
}
