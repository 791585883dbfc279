/*
 * WebViewClient for PopBrowserActivity that routes navigation and keeps the activity's page-load
 * state in step. Phone and SMS links open the system dialer or messaging app. Other URLs go first
 * to UrlInterceptor, then either load in the same page or go to an external VIEW intent. Page
 * start and finish drive the progress bar, a timeout task on the activity's handler, the
 * pendingStop flag and the menu button. Visited-history updates feed historyCount, which
 * onPageFinished compares with baseHistoryCount.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.IntentUtils;

class PopActivityWebViewClient extends WebViewClient {
	final PopBrowserActivity activity;
	PopActivityWebViewClient(PopBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		super.shouldOverrideUrlLoading(view, url);
		if(url.startsWith("tel:")){
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(dialIntent);
			return true;
		}else if(url.startsWith("sms:")){
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// Strips the scheme, so "sms:123" gives the address "123".
			sendIntent.putExtra("address", url.replace("sms:", ""));
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);
			return true;
		}
		Constants.enabledFlag = true;
		// PopUrlCallback receives the interceptor's result; a false return means the URL was not
		// claimed, so this method decides how to open it.
		boolean flag = UrlInterceptor.intercept(activity, url, new PopUrlCallback(this));
		if(!flag){
			if(UrlSchemeChecker.isAcceptableUrl( url)){
				activity.loadUrl(url,false);//在原本页面中打开
			}else{
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					// The VIEW intent starts only when some app can handle it; otherwise the link
					// is dropped.
					if(IntentUtils.isIntentAvailable(intent)){
						activity.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returning true for every URL stops the WebView from navigating by itself, so all loads
		// go through activity.loadUrl or an intent.
		handled = true;
		return handled;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AppUtils2.log("loadUrl","onPageStarted: "+url);
		activity.isVerifying = false;
		super.onPageStarted( view, url, favicon );
		// Removing before posting keeps a single pending timeout, so each new page restarts the
		// pageTimeout countdown.
		activity.handler.removeCallbacks(activity.pageLoadTask);
		activity.handler.postDelayed(activity.pageLoadTask, activity.pageTimeout);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(0);
		// pendingStop stays true until onPageFinished; PopBrowserRefreshCallback reads it to
		// choose between reloadPage and a plain WebView reload.
		activity.pendingStop = true;
		activity.showExitConfirm = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished( view, url );
		AppUtils2.log("loadUrl","onPageFinished: "+url);
		activity.isRefreshing = false;
		activity.progressBar.startAnimation(activity.fadeOutAnimation);
		// The menu button shows only when history has gone past the base count and the activity is
		// not closeable; e.g. historyCount 3, baseHistoryCount 2 and isCloseable false show it.
		if(activity.historyCount<=activity.baseHistoryCount){
		  	activity.menuButton.setVisibility(View.GONE);
		}else if (!activity.isCloseable) {
			activity.menuButton.setVisibility(View.VISIBLE);
		}else{
			activity.menuButton.setVisibility(View.GONE);
		}
		// Only http URLs update activity.url, so bundled asset pages do not replace the address
		// used for the refresh cookie check.
		if(AppUtils2.isHttpUrl(url)){
			activity.url = url;
		}
		activity.toolbar.setTitleText( AppUtils2.translateDefaultPage(view.getTitle()));
		activity.pendingStop = false;
		if(activity.webView != null){
			// Finishing the bundled default page triggers loading the real start page.
			if(!TextUtils.isEmpty(url) && url.equals("file:///android_asset/pages/default_page.html")){
				activity.loadStartPage();
			}
			activity.webView.resetIfNeeded();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.isRefreshing = false;
		activity.progressBar.startAnimation(activity.fadeOutAnimation);
		// Loads the bundled error page in place of the failed one; skipped when the activity holds
		// no web view.
		if(activity.webView != null) {
	   		((WebView) activity.webView.getWebView()).loadUrl("file:///android_asset/pages/error_page.html");
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		AppUtils2.log("doUpdateVisitedHistory",url);
		// Refreshes and reloads are not counted as new history steps.
		if(activity.isRefreshing || isReload){
			return;
		}
		activity.historyCount++;
		if("file:///android_asset/pages/default_page.html".equalsIgnoreCase( url )){
			// Once the default page enters history the base becomes 2, so the menu button stays
			// hidden until historyCount reaches 3.
			activity.baseHistoryCount=2;
		}
		AppUtils2.log("PopBrowserActivity","step = "+ activity.historyCount);
		super.doUpdateVisitedHistory( view, url, isReload );
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// POST data is always resent without asking the user.
		resend.sendToTarget();
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
		// Every SSL error cancels the load.
		handler.cancel();
	}
}
