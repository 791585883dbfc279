/*
 * Follows page loads in MainBrowserActivity through flags it shares with the activity.
 * onPageStarted schedules timeoutTask, zeroes the progress bar, shows the bar only when
 * replaceHistory is set and marks pageLoading. onPageFinished clears replaceHistory, backRequested
 * and pageLoading, sets the title and records HTTP URLs as lastUrl. doUpdateVisitedHistory counts
 * forward steps in pendingBackSteps. Clicked links go to the dialer or to openUrl.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallatix.android.common.util.AppUtils2;

class MainWebViewClient extends WebViewClient {
   final MainBrowserActivity activity;

   MainWebViewClient(MainBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      AppUtils2.log("doUpdateVisitedHistory", url);
      // Loads made while going back and reloads are not counted, so pendingBackSteps grows by one
      // for each new page; three link clicks from a fresh start give 3.
      if(!this.activity.backRequested && !isReload) {
         this.activity.pendingBackSteps = 1 + this.activity.pendingBackSteps;
         AppUtils2.log("MainBrowserActivity", "step = " + this.activity.pendingBackSteps);
         super.doUpdateVisitedHistory(view, url, isReload);
      }

   }

   @Override
   public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      resend.sendToTarget();
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The bar is shown only when replaceHistory is set, so only then does it need fading out.
      if(this.activity.replaceHistory) {
         this.activity.progressBar.startAnimation(this.activity.fadeAnimation);
      }

      this.activity.replaceHistory = false;
      this.activity.backRequested = false;
      if(AppUtils2.isHttpUrl(url)) {
         // lastUrl is what CookieCheckTask and MainReloadListener use, and only URLs that
         // isHttpUrl accepts replace it.
         this.activity.lastUrl = url;
      }

      this.activity.titleView.setText(AppUtils2.translateDefaultPage(view.getTitle()));
      this.activity.pageLoading = false;
      if(this.activity.webView != null) {
         this.activity.webView.resetIfNeeded();
      }

   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      AppUtils2.log("wb", "MainBrowser:" + url);
      // Each new page clears captchaPending and showConfirm before loading starts.
      this.activity.captchaPending = false;
      super.onPageStarted(view, url, favicon);
      // Removing any earlier timeout keeps one pending check, timed from the newest page start.
      this.activity.handler.removeCallbacks(this.activity.timeoutTask);
      this.activity.handler.postDelayed(this.activity.timeoutTask, this.activity.timeoutMillis);
      if(this.activity.replaceHistory) {
         this.activity.progressBar.setVisibility(View.VISIBLE);
      } else {
         this.activity.progressBar.setVisibility(View.INVISIBLE);
      }

      this.activity.progressBar.setProgress(0);
      this.activity.showConfirm = false;
      this.activity.pageLoading = true;
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      if(this.activity.replaceHistory) {
         this.activity.progressBar.startAnimation(this.activity.fadeAnimation);
      }

      // backRequested and replaceHistory are cleared before the error page loads, so that load is
      // treated as a normal forward load.
      this.activity.backRequested = false;
      this.activity.replaceHistory = false;
      this.activity.loadUrl("file:///android_asset/pages/error_page.html", true);
   }

   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      handler.cancel();
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      super.shouldOverrideUrlLoading(view, url);
      view.clearFocus();
      boolean handled;
      // tel: links open the dialer
      if(url.startsWith("tel:")) {
         // The dialer opens with the number filled in, and the WebView itself does not navigate.
         view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
         handled = true;
      } else {
         // Every other scheme, including http, goes to openUrl. Returning true in both branches
         // keeps the WebView from loading the URL itself.
         this.activity.openUrl(url);
         handled = true;
      }

      return handled;
   }
}
