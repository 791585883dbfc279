/*
 * Runnable, posted to the UI thread by the bridge, that opens a PopBrowserWindow over the activity
 * for the recharge html.
 */
package com.tallatix.android.view.browser;

class MainBrowserRechargeTask implements Runnable {
	final MainBrowserJsBridge bridge;
	final String text;
	
	MainBrowserRechargeTask(MainBrowserJsBridge b, String tx) {
		bridge = b;
		text = tx;
	}
	
	@Override
	public void run() {
		new PopBrowserWindow(bridge.activity, text);
	}
}
