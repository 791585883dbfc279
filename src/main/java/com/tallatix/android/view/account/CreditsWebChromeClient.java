/*
 * Chrome client that forwards each page title the web view receives to the activity's
 * onReceivedTitle, adding no handling of its own.
 */
package com.tallatix.android.view.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditsWebChromeClient extends WebChromeClient {
    final CreditsDuiBaActivity activity;

    CreditsWebChromeClient(CreditsDuiBaActivity creditsDuiBaActivity) {
        this.activity = creditsDuiBaActivity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        this.activity.onReceivedTitle(webView, str);
    }
}
