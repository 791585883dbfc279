/*
 * Calls TDWebView.syncCookies when the cookies for the activity's lastUrl lack "sessionid=" or the
 * lookup throws. It then reloads lastUrl with backRequested set.
 */
package com.tallatix.android.view.browser;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.tallatix.android.view.browser.customControls.TDWebView;

class CookieCheckTask implements Runnable {
   final MainBrowserActivity activity;

   CookieCheckTask(MainBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      try {
         String cookie = CookieManager.getInstance().getCookie(this.activity.lastUrl);
         if(TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
            TDWebView.syncCookies();
         }
      } catch (Exception e) {
         TDWebView.syncCookies();
      }

      // backRequested is set before the load so that MainWebViewClient.doUpdateVisitedHistory does
      // not count this reload as a new history step.
      this.activity.backRequested = true;
      this.activity.loadUrl(this.activity.lastUrl, true);
   }
}
