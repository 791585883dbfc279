/*
 * Receives the script's return value from evaluateJavascript, casts it to String and passes it to
 * onJsResult, which ignores it.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.webkit.ValueCallback;

class JsValueCallback implements ValueCallback {

    final JsEvaluateRunnable callback;

    JsValueCallback(JsEvaluateRunnable callback) {
        this.callback = callback;

    }

    @Override
    public void onReceiveValue (Object value) {
        onJsResult ((String) value);
    }

    public void onJsResult (String result) {

    }
}
