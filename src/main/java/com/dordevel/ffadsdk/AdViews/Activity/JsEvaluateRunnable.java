/*
 * Runs a script built by callJs in the reward-video WebView, with evaluateJavascript on KitKat and
 * later and by loading the javascript: URL on older versions.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.os.Build;

class JsEvaluateRunnable implements Runnable {
    final FFAdGWebActivity activity;
    final String script;

    JsEvaluateRunnable(FFAdGWebActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        // A null WebView means onCreate stopped on bad extras, so the script is dropped.
        if (activity.webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.webView.evaluateJavascript(script, new JsValueCallback(this));
        }else{
            activity.webView.loadUrl(script);
        }
    }
}
