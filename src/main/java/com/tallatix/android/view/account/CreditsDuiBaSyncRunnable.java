/*
 * Runnable that hands the bridge activity's web view and the JSON string it was built with to the
 * static credits listener's onLocalRefresh when run.
 */
package com.tallatix.android.view.account;

class CreditsDuiBaSyncRunnable implements Runnable {
    final WebJsBridge bridge;
    final String jsonStr;

    CreditsDuiBaSyncRunnable(WebJsBridge webJsBridge, String jsonStr) {
        this.bridge = webJsBridge;
        this.jsonStr = jsonStr;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.creditsListener.onLocalRefresh(this.bridge.activity.webView, this.jsonStr);
    }
}
