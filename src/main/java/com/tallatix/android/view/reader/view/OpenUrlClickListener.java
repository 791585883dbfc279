/*
 * Click handler that passes its fixed URL to the activity's openUrlOrLogin each time the view is
 * clicked.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.reader.BookActivity;

class OpenUrlClickListener implements View.OnClickListener {
	final ReadMenuController owner;
	final BookActivity activity;
	final String url;

	OpenUrlClickListener(ReadMenuController owner, BookActivity activity, String url) {
		this.owner = owner;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.openUrlOrLogin(url);
	}
}
