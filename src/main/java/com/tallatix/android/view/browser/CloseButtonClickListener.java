/*
 * Closes the pop-up browser window through PopBrowserWindow.close when its toolbar close text is
 * tapped.
 */
package com.tallatix.android.view.browser;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
	
	final PopBrowserWindow popBrowser;

	CloseButtonClickListener(PopBrowserWindow popBrowserWindow) {
		this.popBrowser = popBrowserWindow;
	}

	@Override
	public void onClick(View v) {
		popBrowser.close();
	}
}
