/*
 * Callback that reloads the pop browser's page whatever value it receives, and returns null.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserLoadCallback implements CallBackInterface {
	final PopBrowserActivity activity;
	
	PopBrowserLoadCallback(PopBrowserActivity a) {
		activity = a;
	}
	
	@Override
	public Object callBack(Object obj) {
		activity.reloadPage();
		return null;
	}
}
