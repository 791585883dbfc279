/*
 * Runs a script string in GameBrowserActivity's WebView and passes the result to
 * JsEvaluateCallback when evaluateJavascript is used.
 */
package com.tallatix.android.view.browser;

import android.os.Build;
import android.webkit.WebView;

/**
 * evaluateJavascript must be called on the UI thread, so this Runnable has to be posted there. On
 * the loadUrl path, the script must be a javascript: URL.
 */
class JsEvaluateTask implements Runnable {
   final GameBrowserActivity activity;
   final String script;

   JsEvaluateTask(GameBrowserActivity gameBrowserActivity, String script) {
      this.activity = gameBrowserActivity;
      this.script = script;
   }

   @Override
   public void run() {
      // evaluateJavascript is only available from API 19 on
      if(Build.VERSION.SDK_INT < 19) {
         ((WebView)this.activity.webView.getWebView()).loadUrl(this.script);
      } else {
         ((WebView)this.activity.webView.getWebView()).evaluateJavascript(this.script, new JsEvaluateCallback(this));
      }
   }
}
