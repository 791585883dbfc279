/*
 * Chrome client for PopBrowserActivity that feeds load progress, 0 to 100, into the activity's
 * progress bar and swallows JavaScript alerts.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PopWebChromeClient extends WebChromeClient {
	final PopBrowserActivity activity;
	PopWebChromeClient(PopBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {//捕获alert消息
		Log.i("PopBrowserActivity",message);
		// Cancelling the result and returning true logs the message without showing a dialog, and
		// the page's alert() returns at once.
		result.cancel();
        return true;
    }
}
