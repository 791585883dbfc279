/*
 * Click handler that always cancels the dialog and, when the owner is in offline mode, also exits
 * the reader.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

class CancelAndExitClickListener implements View.OnClickListener {
	final ReadMenuController owner;
	final TextDialog dialog;

	CancelAndExitClickListener(ReadMenuController owner, TextDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		if (owner.offlineMode) {
			owner.bookActivity.exitReader();
		}
	}
}
