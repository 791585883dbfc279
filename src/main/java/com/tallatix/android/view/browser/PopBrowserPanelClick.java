/*
 * Click listener that closes the pop browser through the activity's closeBrowser.
 */
package com.tallatix.android.view.browser;

import android.view.View;

class PopBrowserPanelClick implements View.OnClickListener {
	final PopBrowserActivity activity;

	PopBrowserPanelClick(PopBrowserActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.closeBrowser();
	}
}
