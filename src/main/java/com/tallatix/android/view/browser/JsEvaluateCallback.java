/*
 * Receives the value that evaluateJavascript reports for a JsEvaluateTask script and writes a
 * fixed "value -----" line to the log.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.ValueCallback;

class JsEvaluateCallback implements ValueCallback {
   final JsEvaluateTask task;

   JsEvaluateCallback(JsEvaluateTask task) {
      this.task = task;
   }

   public void logValue(String value) {
      Log.i("webview", "value -----");
   }

   @Override
   public void onReceiveValue(Object value) {
      // The WebView delivers the script result as a JSON text String, so the cast holds.
      this.logValue((String)value);
   }
}
