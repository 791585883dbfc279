/*
 * Opens the pop-up browser for the stored URL whatever the login result, passing 2 when the reader
 * menu is in offline mode and 0 otherwise.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.task.LoginCallback;

class PopBrowserCallBack implements LoginCallback {
	final BookActivity activity;
	final String url;

	PopBrowserCallBack(BookActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onResult(Object object) {
		activity.openPopBrowser(url, activity.readerMenuController.offlineMode ? 2 : 0);
	}
}
