/*
 * Button handler for the update dialog. When exitApp is set it calls
 * AppDialogHelper.refreshAppData on the stored activity; otherwise it only cancels the dialog.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.dialog.UpdateDialog;

class ExitOrCancelClickListener implements View.OnClickListener {
	final AppUpdater updater;
	final boolean exitApp;
	final Activity activity;
	final UpdateDialog dialog;

	ExitOrCancelClickListener(AppUpdater parent, boolean exitApp,
			Activity activity, UpdateDialog dialog) {
		this.updater = parent;
		this.exitApp = exitApp;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (exitApp) {
			AppDialogHelper.refreshAppData(activity);
		} else {
			dialog.cancel();
		}
	}
}
