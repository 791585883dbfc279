/*
 * Load timeout check that GameWebViewClient.onPageStarted posts with a timeoutMillis delay. If the
 * page's progress is still below 100 when it runs, it hands GameTimeoutReloadTask to
 * runOnUiThread.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.WebView;

class GameTimeoutTask implements Runnable {
   final GameBrowserActivity activity;

   GameTimeoutTask(GameBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(this.activity.webView != null && this.activity.webView.getWebView() != null && ((WebView)this.activity.webView.getWebView()).getProgress() < 100) {
         Log.d("testTimeout", "timeout...........");
         this.activity.runOnUiThread(new GameTimeoutReloadTask(this));
      }

   }
}
