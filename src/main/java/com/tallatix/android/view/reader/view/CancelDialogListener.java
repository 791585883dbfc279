/*
 * Click handler that cancels the given dialog, so any cancel listener on it runs; it behaves like
 * CancelDialogButtonListener.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

class CancelDialogListener implements View.OnClickListener {
	final ReadMenuController owner;
	final TextDialog dialog;

	CancelDialogListener(ReadMenuController owner, TextDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
