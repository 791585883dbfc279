package com.tallatix.android.view.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

class FeedBackWebViewClient extends WebViewClient {
    final FeedBackTXActivity activity;

    FeedBackWebViewClient(FeedBackTXActivity feedBackTXActivity) {
        this.activity = feedBackTXActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        boolean handled = false;
        // The value from super is discarded, and only this method's own result decides.
        super.shouldOverrideUrlLoading(webView, str);
        if (str != null) {
            try {
                // The link is opened with a VIEW intent. If no app can handle it, startActivity
                // throws, the catch returns false, and the web view gets the URL instead.
                if (str.startsWith("weixin://")) {
                    webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    return true;
                }
            } catch (Exception e) {
                return handled;
            }
            // All other URLs go to the activity and are reported as handled. A null URL returns
            // false.
            this.activity.postUrl(str);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message2) {
        // message2 is the resend message, and sending it resubmits the form with no prompt.
        message2.sendToTarget();
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling stops the page load instead of proceeding past the certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // postCount counts every finished page over the activity's life. A count of 1 keeps the
        // status view, and 2 or more hides it.
        this.activity.postCount++;
        // 0 is View.VISIBLE. Removing the pending hideStatusView callback first keeps a delayed
        // hide from firing after this.
        if (this.activity.mStatusView.getVisibility() == 0 && this.activity.postCount > 1) {
            this.activity.mStatusView.removeCallbacks(this.activity.hideStatusView);
            this.activity.mStatusView.setVisibility(View.GONE);
        }
    }
}
