/*
 * Pull-to-refresh handler for the game browser. When no load is pending and the cookies for
 * currentUrl contain "sessionid=", it calls reloadPage; otherwise the WebView reloads in place.
 */
package com.tallatix.android.view.browser;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class GameReloadListener implements BrowserControlListener {
   final GameBrowserActivity activity;

   GameReloadListener(GameBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefreshStart() {
   }

   @Override
   public void onRefresh() {
      try {
         String cookie = CookieManager.getInstance().getCookie(this.activity.currentUrl);
         // A null cookie makes contains throw, and the catch then calls reloadPage only when idle.
         // While a load is pending, the catch does nothing.
         if(!this.activity.loadPending && cookie.contains("sessionid=")) {
            this.activity.reloadPage();
         } else {
            ((WebView)this.activity.webView.getWebView()).reload();
         }
      } catch (Exception e) {
         if(!this.activity.loadPending) {
            this.activity.reloadPage();
         }
      }

   }
}
