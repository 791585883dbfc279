/*
 * Click handler that dismisses the dialog; dismiss, unlike cancel, does not run the dialog's
 * cancel listener.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.StatusBarDialog;

class DismissClickListener implements View.OnClickListener {
	final ReadMenuController owner;
	final StatusBarDialog dialog;

	DismissClickListener(ReadMenuController owner, StatusBarDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
