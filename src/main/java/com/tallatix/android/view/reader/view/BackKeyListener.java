/*
 * Key handler for a reader dialog: in offline mode, releasing Back cancels the dialog and exits
 * the reader.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.view.dialog.TextDialog;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final ReadMenuController owner;
	final TextDialog dialog;

	BackKeyListener(ReadMenuController owner, TextDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {
		// Only ACTION_UP is acted on, so one press exits once; returning false in every other case
		// leaves the key to the dialog's normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && owner.offlineMode) {
			dialog.cancel();
			owner.bookActivity.exitReader();
			return true;
		}
		return false;
	}
}
