/*
 * Web view client for a YuTang fragment that handles navigation, load progress, loadRunnable
 * scheduling and errors. Each page start shows the progress bar only while the fragment's loading
 * flag is set and reschedules loadRunnable after timeoutMillis on the fragment's handler. A finish
 * hides the bar, ends pull-to-refresh and notifies a ready listener; for the bundled default page
 * it also lets the fragment load when ready. A load error swaps in the bundled error page.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;

class YuTangWebViewClient extends WebViewClient {

    private final YuTangFragment fragment;

    YuTangWebViewClient(YuTangFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * "tel:" links open the dialer. Every other URL goes to the
     * fragment, and its return value decides whether loading is overridden.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else
            return fragment.handleUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The bundled default page does not post the inflate event; any other non-null URL does.
        if (url != null && !TextUtils.equals("file:///android_asset/pages/default_page.html", url))
            EventBus.getDefault().post("event_bookstore_view_inflate");
        if (fragment.loading)
            fragment.progressBar.setVisibility(View.VISIBLE);
        else
            fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.progressBar.setProgress(0);
        // Removing the pending runnable first keeps only one scheduled, so a quick second
        // navigation restarts the delay.
        fragment.handler.removeCallbacks(fragment.loadRunnable);
        fragment.handler.postDelayed(fragment.loadRunnable, fragment.timeoutMillis);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Image loading is switched on once a page finishes if it was off.
        if (!fragment.webView.getWebView().getSettings().getLoadsImagesAutomatically())
            fragment.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
        fragment.webView.refreshComplete();
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.webView.refreshComplete();
        if (fragment.listener != null && fragment.listener.isReady())
            fragment.listener.onLoadFinished();
        if (url != null && url.equals("file:///android_asset/pages/default_page.html"))
            fragment.loadIfReady();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.webView.loadUrl("file:///android_asset/pages/error_page.html");
        fragment.webView.refreshComplete();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // When the WebView asks whether to resend form data, the data is resent without asking the
        // user.
        resend.sendToTarget();
    }

}
