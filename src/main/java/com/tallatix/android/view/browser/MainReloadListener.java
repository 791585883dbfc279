/*
 * Pull-to-refresh handler for MainBrowserActivity. When no page is loading and the cookies for
 * lastUrl contain "sessionid=", it calls refresh; otherwise the WebView reloads in place.
 * replaceHistory is cleared both when the refresh starts and after it runs.
 */
package com.tallatix.android.view.browser;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class MainReloadListener implements BrowserControlListener {
   final MainBrowserActivity activity;

   MainReloadListener(MainBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefreshStart() {
      this.activity.replaceHistory = false;
   }

   @Override
   public void onRefresh() {
      try {
         String cookie = CookieManager.getInstance().getCookie(this.activity.lastUrl);
         // A null cookie makes contains throw, and the catch then calls refresh only when no page
         // is loading. While a page is loading, the catch does nothing.
         if(!this.activity.pageLoading && cookie.contains("sessionid=")) {
            this.activity.refresh();
         } else {
            ((WebView)this.activity.webView.getWebView()).reload();
         }
      } catch (Exception e) {
         if(!this.activity.pageLoading) {
            this.activity.refresh();
         }
      }

      this.activity.replaceHistory = false;
   }
}
