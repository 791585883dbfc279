package com.tallatix.android.view.browser;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class PopBrowserLoadCallback2 implements BrowserControlListener {
	final PopBrowserWindow popBrowser;
	PopBrowserLoadCallback2(PopBrowserWindow popBrowserWindow) {
		this.popBrowser = popBrowserWindow;
	}

	@Override
	public void onRefresh() {
		if (!popBrowser.loading) {
			popBrowser.reload();
		}
	}

	@Override
	public void onRefreshStart() {
		//do nothing
	}
}
