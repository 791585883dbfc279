/*
 * Click listener that sends a tap on its view to the activity's back-press handling.
 */
package com.tallatix.android.view.browser;

import android.view.View;

class MainBrowserBackClick implements View.OnClickListener {
	final MainBrowserActivity activity;

	MainBrowserBackClick(MainBrowserActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
