/*
 * Web view client that leaves every URL-loading decision to the activity's
 * shouldOverrideUrlLoading.
 */
package com.tallatix.android.view.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditsWebViewClient extends WebViewClient {
    final CreditsDuiBaActivity activity;

    CreditsWebViewClient(CreditsDuiBaActivity creditsDuiBaActivity) {
        this.activity = creditsDuiBaActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true stops the web view from loading the URL itself. Returning false lets it
        // load normally.
        return this.activity.shouldOverrideUrlLoading(webView, str);
    }
}
