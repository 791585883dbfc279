/*
 * Runnable that reloads the browser by opening the activity's lastUrl again.
 */
package com.tallatix.android.view.browser;

class MainBrowserRelayoutTask implements Runnable {
	final MainBrowserActivity activity;

	MainBrowserRelayoutTask(MainBrowserActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.openUrl(activity.lastUrl);
	}
}
