/*
 * Routes the back key on the pop-up browser dialog to PopBrowserWindow.onBackPressed, acting only
 * on key release but consuming both press and release so the dialog's own back handling does not
 * also run.
 */
package com.tallatix.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final PopBrowserWindow popBrowser;
	BackKeyListener(PopBrowserWindow popBrowserWindow) {
		this.popBrowser = popBrowserWindow;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean eventHandled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				popBrowser.onBackPressed();
			}
		} else {
			eventHandled = false;
		}
		return eventHandled;
	}
}
