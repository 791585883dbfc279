/*
 * Runnable that hands the bridge activity's web view and the JSON string it was built with to the
 * static credits listener's onCopyCode when run.
 */
package com.tallatix.android.view.account;

class CreditsDuiBaLoadRunnable implements Runnable {
    final WebJsBridge bridge;
    final String jsonStr;

    CreditsDuiBaLoadRunnable(WebJsBridge webJsBridge, String jsonStr) {
        this.bridge = webJsBridge;
        this.jsonStr = jsonStr;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.creditsListener.onCopyCode(this.bridge.activity.webView, this.jsonStr);
    }
}
