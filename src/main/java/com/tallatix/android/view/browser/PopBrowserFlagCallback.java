/*
 * Callback for the pop browser's verification flag. A null or false result clears isVerifying and
 * runs the activity's back handling; true leaves everything as it is.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserFlagCallback implements CallBackInterface {
	final PopBrowserActivity activity;
	
	PopBrowserFlagCallback(PopBrowserActivity a) {
		activity = a;
	}
	
	@Override
	public Object callBack(Object obj) {
		if(obj == null || !(Boolean)obj) {
			activity.isVerifying = false;
			activity.handleBackPress();
		}

		return null;
	}
}
