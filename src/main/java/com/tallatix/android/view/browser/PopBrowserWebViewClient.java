/*
 * WebViewClient for the dialog-based PopBrowserWindow. It keeps every navigation inside the
 * window, sending phone and SMS links to system apps and everything else through
 * PopBrowserWindow.loadUrl, where cookies and headers are applied. Start and finish of a page
 * toggle the progress bar and the window's loading flag, which onBackPressed reads. History
 * updates raise backSteps unless the window itself started the navigation.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class PopBrowserWebViewClient extends WebViewClient {
	final PopBrowserWindow popBrowser;
	PopBrowserWebViewClient(PopBrowserWindow popBrowserWindow) {
		this.popBrowser = popBrowserWindow;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean hanlded = true;
		if(url.startsWith("tel")){
			popBrowser.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		}else if(url.startsWith("sms:")){
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("address", url.replace("sms:", ""));
			sendIntent.setType("vnd.android-dir/mms-sms");
			popBrowser.activity.startActivity(sendIntent);
		}else {
			popBrowser.loadUrl(url);
		}
		// Returning true for every URL stops the WebView from loading a link by itself.
		return hanlded;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AppUtils2.log("wb","RdoBrowser:"+url);
		super.onPageStarted(view, url, favicon);
		((ProgressBar) popBrowser.rootView.findViewById(R.id.pop_browser_layout_pb)).setVisibility(View.VISIBLE);
		popBrowser.loading = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		popBrowser.navigating = false;
		((ProgressBar) popBrowser.rootView.findViewById(R.id.pop_browser_layout_pb)).setVisibility(View.INVISIBLE);
		popBrowser.webView.resetIfNeeded();
		// currentUrl supplies the request headers for the next load and the target of reload.
		popBrowser.currentUrl = url;
		popBrowser.loading = false;
	}

	@Override
	public void onReceivedError(WebView view, int errorType, String desp, String url) {
		popBrowser.navigating = false;
		((WebView) popBrowser.webView.getWebView()).loadUrl("file:///android_asset/pages/error_page.html");
		// The error page and the network dialog are shown together.
		popBrowser.showNetworkError();
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		// Back and reload set navigating, so their history updates add no step; any other new
		// entry adds one step that onBackPressed can later undo.
		if(!popBrowser.navigating) popBrowser.backSteps++;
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
