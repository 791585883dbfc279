/*
 * Follows page loads in GameBrowserActivity and routes link clicks. onPageStarted shows a zeroed
 * progress bar, sets loadPending and schedules loadTimeoutTask. onPageFinished and onReceivedError
 * fade the bar out. onPageFinished also clears loadPending, records HTTP URLs as currentUrl and
 * calls resetIfNeeded. A finished default asset page triggers loadInitialUrl, while a load error
 * shows the error asset page.
 */
package com.tallatix.android.view.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallatix.android.common.util.AppUtils2;

class GameWebViewClient extends WebViewClient {
   final GameBrowserActivity activity;

   GameWebViewClient(GameBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      AppUtils2.log("doUpdateVisitedHistory", url);
      super.doUpdateVisitedHistory(view, url, isReload);
   }

   @Override
   public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      // Form reposts are resent every time without asking the user.
      resend.sendToTarget();
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      AppUtils2.log("loadUrl", "onPageFinished: " + url);
      this.activity.refreshing = false;
      this.activity.progressBar.startAnimation(this.activity.fadeAnimation);
      // Only URLs that AppUtils2.isHttpUrl accepts replace currentUrl, which GameReloadListener
      // reads for its cookie check.
      if(AppUtils2.isHttpUrl(url)) {
         this.activity.currentUrl = url;
      }

      this.activity.loadPending = false;
      if(this.activity.webView != null) {
         // When the bundled default page finishes, loadInitialUrl starts the real page load.
         if(!TextUtils.isEmpty(url) && url.equals("file:///android_asset/pages/default_page.html")) {
            this.activity.loadInitialUrl();
         }

         this.activity.webView.resetIfNeeded();
      }

   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      AppUtils2.log("loadUrl", "onPageStarted: " + url);
      super.onPageStarted(view, url, favicon);
      // Removing the earlier timeout first keeps a single pending check, timed from the newest
      // page start. Without it, a check posted by an earlier start would still fire.
      this.activity.handler.removeCallbacks(this.activity.loadTimeoutTask);
      this.activity.handler.postDelayed(this.activity.loadTimeoutTask, this.activity.timeoutMillis);
      this.activity.progressBar.setVisibility(View.VISIBLE);
      this.activity.progressBar.setProgress(0);
      this.activity.loadPending = true;
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      this.activity.refreshing = false;
      this.activity.progressBar.startAnimation(this.activity.fadeAnimation);
      // Any load error replaces the page with the bundled error page; the null check covers a web
      // view that is already gone.
      if(this.activity.webView != null) {
         ((WebView)this.activity.webView.getWebView()).loadUrl("file:///android_asset/pages/error_page.html");
      }

   }

   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Every SSL error cancels the load instead of proceeding.
      handler.cancel();
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The page's app links go to UrlInterceptor, all other navigation through loadUrlChecked.
      // Returning true stops the WebView from loading the URL itself.
      super.shouldOverrideUrlLoading(view, url);
      if (!UrlInterceptor.intercept(this.activity, url, null)) {
         this.activity.loadUrlChecked(url, false);
      }
      return true;
   }
}
