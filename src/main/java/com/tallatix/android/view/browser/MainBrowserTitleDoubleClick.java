/*
 * Treats two taps on the browser title bar within 300 ms as a double tap. A double tap reports an
 * analytics event and jumps the WebView to the top of the page. The last tap time is kept in the
 * activity's delayMillis field.
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.webkit.WebView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class MainBrowserTitleDoubleClick implements View.OnClickListener {
	final MainBrowserActivity activity;

	MainBrowserTitleDoubleClick(MainBrowserActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		long curTime = AppUtils2.getCurrentTimeMillis();
		
		// Example: taps at 1000 ms and 1200 ms differ by 200, so the page jumps up; taps 400 ms
		// apart do nothing.
		if(curTime - activity.delayMillis < 300) {
			AnalyticsEvents.reportEvent("bookstore_DoubleClickTitlebar");
			((WebView) activity.webView.getWebView()).pageUp(true);
		}
		
		// Stored on every tap, so each tap is measured only against the one just before it.
		activity.delayMillis = curTime;
	}
}
