/*
 * Handles pull-to-refresh in PopBrowserActivity: with no load pending and a session cookie on the
 * current URL it rebuilds the page through reloadPage, otherwise it just reloads the WebView.
 */
package com.tallatix.android.view.browser;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class PopBrowserRefreshCallback implements BrowserControlListener {
	final PopBrowserActivity activity;
	PopBrowserRefreshCallback(PopBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		try {
			String cookies = CookieManager.getInstance().getCookie(activity.url);
			if(!activity.pendingStop && cookies.contains("sessionid=")){
				activity.reloadPage();
			}else{
				((WebView) activity.webView.getWebView()).reload();
			}
		} catch (Exception e) {
			// Any exception from the cookie lookup falls back to reloadPage unless a load is
			// pending.
			if(!activity.pendingStop){
				activity.reloadPage();
			}
		}
	}

	@Override
	public void onRefreshStart() {
		//do nothing
	}
}
