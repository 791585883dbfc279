/*
 * Handles the confirm button of the update prompt by closing the prompt and starting the update
 * through the owning AppUpdater.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

class UpdateDialogClickListener implements View.OnClickListener {
	final AppUpdater updater;
	final UpdateDialog dialog;
	final boolean forceUpdate;
	final Activity activity;
	final UpdateInfo updateInfo;

	UpdateDialogClickListener(AppUpdater parent, UpdateDialog dialog,
							  boolean forceUpdate, Activity activity, UpdateInfo updateInfo) {
		this.updater = parent;
		this.dialog = dialog;
		this.forceUpdate = forceUpdate;
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		// Cancels the prompt before the update starts, so the prompt is gone either way.
		dialog.cancel();
		// forceUpdate picks startUpgrade; otherwise startDownload is used with the same activity
		// and update info.
		if (forceUpdate) {
			updater.startUpgrade(activity, updateInfo);
		} else {
			updater.startDownload(activity, updateInfo);
		}
	}
}
