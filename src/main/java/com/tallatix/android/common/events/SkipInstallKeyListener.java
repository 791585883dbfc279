/*
 * Back-key handler for the install dialog. Back either refreshes app data when exitApp is set or
 * cancels the dialog.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class SkipInstallKeyListener implements DialogInterface.OnKeyListener {
	final AppUpdater updater;
	final boolean exitApp;
	final Activity activity;

	SkipInstallKeyListener(AppUpdater parent, boolean exitApp, Activity activity) {
		this.updater = parent;
		this.exitApp = exitApp;
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitApp) {
				AppDialogHelper.refreshAppData(activity);
			} else {
				dialogInterface.cancel();
			}
		}
		// Every key event is consumed, including keys other than back.
		return true;
	}
}
