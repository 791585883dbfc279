/*
 * Click listener that closes the main browser through the activity's closeBrowser.
 */
package com.tallatix.android.view.browser;

import android.view.View;

class MainBrowserPanelClick implements View.OnClickListener {
	final MainBrowserActivity activity;

	MainBrowserPanelClick(MainBrowserActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.closeBrowser();
	}
}
