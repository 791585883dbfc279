/*
 * Key listener for a loading dialog: each key event it receives cancels the dialog and asks
 * AppDialogHelper to refresh app data for the activity. It returns false, so the event is not
 * consumed.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class LoadingCancelListener implements DialogInterface.OnKeyListener {

	final LoadingActivity activity;
	
	LoadingCancelListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		dialog.cancel();
		AppDialogHelper.refreshAppData(activity);
		return false;
	}
	
}
