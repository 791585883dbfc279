/*
 * Chrome client for the game browser: JavaScript alerts are written to the log instead of shown,
 * and load progress drives the activity's progress bar.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GameChromeClient extends WebChromeClient {
   final GameBrowserActivity activity;

   GameChromeClient(GameBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      Log.i("PopBrowserActivity", message);
      // Cancelling the JsResult and returning true marks the alert as handled, so no dialog
      // appears and the page's alert call returns.
      result.cancel();
      return true;
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      this.activity.progressBar.setProgress(newProgress);
   }
}
