/*
 * Connects a pull-to-refresh control to a PopBrowserWindow. A released pull reloads the window
 * unless it is still loading, and the start of a pull is ignored.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class PopBrowserWindowControlListener implements BrowserControlListener {
	final PopBrowserWindow popBrowser;
	PopBrowserWindowControlListener(PopBrowserWindow popBrowserWindow) {
		this.popBrowser = popBrowserWindow;
	}

	@Override
	public void onRefresh() {
		// Skipping while loading keeps a second reload from being stacked on a page that has not
		// finished.
		if (!popBrowser.loading) {
			popBrowser.reload();
		}
	}

	@Override
	public void onRefreshStart() {
		//do nothing
	}
}
