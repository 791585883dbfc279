/*
 * Load-timeout probe for the pop browser. When run, it checks the WebView's load progress. If the
 * page has not reached 100, it posts a PopBrowserTimeoutStop to the UI thread to reset the view.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.WebView;

class PopBrowserTimeoutCheck implements Runnable {
	final PopBrowserActivity activity;
	
	PopBrowserTimeoutCheck(PopBrowserActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		// Either the wrapper or its inner WebView may be absent, and then there is nothing to time
		// out.
		if(activity.webView != null && activity.webView.getWebView() != null) {
			if(((WebView) activity.webView.getWebView()).getProgress() < 100) {
				Log.d("testTimeout", "timeout...........");
				activity.runOnUiThread(new PopBrowserTimeoutStop(this));
			}
		}
	}
}
