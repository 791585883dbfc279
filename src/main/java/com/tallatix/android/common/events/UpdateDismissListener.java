/*
 * On dismissal of the update prompt, sets TDMainActivity.canShowPopup to true so other popups may
 * be shown.
 */
package com.tallatix.android.common.events;

import android.content.DialogInterface;

import com.tallatix.android.view.TDMainActivity;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
	final AppUpdater updater;

	UpdateDismissListener(AppUpdater parent) {
		this.updater = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TDMainActivity.canShowPopup = true;
	}
}
