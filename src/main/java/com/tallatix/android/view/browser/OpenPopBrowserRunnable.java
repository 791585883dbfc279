/*
 * Creates a PopBrowserWindow on the bridge's activity; the constructor alone shows the dialog and
 * starts loading, so no reference is kept.
 */
package com.tallatix.android.view.browser;

class OpenPopBrowserRunnable implements Runnable {
	final PopBrowserJsBridge bridge;
	final String url;

	OpenPopBrowserRunnable(PopBrowserJsBridge popBrowserJsBridge, String url) {
		this.bridge = popBrowserJsBridge;
		this.url = url;
	}

	@Override public void run() {
		new PopBrowserWindow(bridge.activity, url);
	}
}
