/*
 * Handles the "don't install" button of the downloaded-update dialog. It either refreshes app data
 * or cancels the dialog, depending on exitApp.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.UpdateDialog;

class SkipInstallClickListener implements View.OnClickListener {
	final AppUpdater updater;
	final boolean exitApp;
	final Activity activity;
	final UpdateDialog dialog;

	SkipInstallClickListener(AppUpdater parent, boolean exitApp,
			Activity activity, UpdateDialog dialog) {
		this.updater = parent;
		this.exitApp = exitApp;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Reported before branching, so both the exit path and the cancel path are recorded.
		AnalyticsEvents.reportEvent("installupdate_noinstall");
		if (exitApp) {
			AppDialogHelper.refreshAppData(activity);
		} else {
			dialog.cancel();
		}
	}
}
