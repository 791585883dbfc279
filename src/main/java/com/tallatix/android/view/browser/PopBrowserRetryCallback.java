/*
 * Callback for the pop browser's exit prompt. A true result clears showExitConfirm and then steps
 * back in the WebView history; false leaves the page in place.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserRetryCallback implements CallBackInterface {
	final PopBrowserActivity activity;
	
	PopBrowserRetryCallback(PopBrowserActivity a) {
		activity = a;
	}
	
	@Override
	public Object callBack(Object obj) {
		if((Boolean)obj) {
			activity.showExitConfirm = false;
			activity.navigateBackHistory();
		}
		
		return null;
	}
}
