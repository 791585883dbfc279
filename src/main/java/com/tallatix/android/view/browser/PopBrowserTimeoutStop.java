/*
 * UI-thread half of the pop browser timeout: it asks the browser view to reset if it still exists.
 */
package com.tallatix.android.view.browser;

class PopBrowserTimeoutStop implements Runnable {
	final PopBrowserTimeoutCheck timeoutCheck;
	
	PopBrowserTimeoutStop(PopBrowserTimeoutCheck c) {
		timeoutCheck = c;
	}
	
	@Override
	public void run() {
		// Checked again here because the view can be cleared between the probe and this posted
		// run.
		if(timeoutCheck.activity.webView != null) {
			timeoutCheck.activity.webView.resetIfNeeded();
		}
	}
}
