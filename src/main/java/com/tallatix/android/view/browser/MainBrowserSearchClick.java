/*
 * Click listener that opens the search screen with a plain intent. It sets no extras, so the
 * search starts with no preset tag and no referer.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.view.View;

class MainBrowserSearchClick implements View.OnClickListener {
	final MainBrowserActivity activity;

	MainBrowserSearchClick(MainBrowserActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SearchBookActiviy.class));
	}
}
