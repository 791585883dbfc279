/*
 * Drives page loading for ReadLikeFragment. It hands every navigation to UrlInterceptor, schedules
 * the fragment's timeout when a page starts, and completes the wrapper's refresh when a page
 * finishes or fails. It uses the fragment's handler, timeoutTask, webView and loadUrl directly
 * through package access.
 */
package com.tallatix.android.view.gene.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.UrlInterceptor;

class ReadLikeWebViewClient extends WebViewClient {

    final ReadLikeFragment fragment;

    ReadLikeWebViewClient(ReadLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // UrlInterceptor receives a ReadLikeCallback, which reloads the fragment's content when it
        // is called back.
        boolean ret = UrlInterceptor.intercept((BaseActivity) fragment.getActivity(), url, new ReadLikeCallback(this));
        if (!ret) {
        }
        AppLogger.debug("Read like load shouldOverrideUrlLoading.");
        // tel: urls open the dialer; every url is reported as handled here.
        if (url.startsWith("tel:")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Any earlier pending timeout is removed before posting, so only the latest page start
        // schedules one; with the default 10000 ms it runs ten seconds later unless onDestroy
        // removes it.
        fragment.handler.removeCallbacks(fragment.timeoutTask);
        fragment.handler.postDelayed(fragment.timeoutTask, fragment.timeoutMillis);
        AppLogger.debug("Read like load onPageStarted.");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns automatic image loading back on if initWebView turned it off below KitKat, so
        // images load once the page has finished.
        if (!fragment.webView.getWebView().getSettings().getLoadsImagesAutomatically()) {
            fragment.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
        }
        fragment.webView.refreshComplete();
        AppLogger.debug("Read like load onPageFinished.");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error replaces the page with the bundled error page, which loadUrl loads
        // without resolving it through the host configuration.
        fragment.loadUrl("file:///android_asset/pages/error_page.html");
        fragment.webView.refreshComplete();
        AppLogger.debug("Read like load onReceivedError.");
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Form resubmission is always allowed by sending the resend message.
        resend.sendToTarget();
        AppLogger.debug("Read like load onFormResubmission.");
    }

}
