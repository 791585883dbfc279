package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the offline dialog closes it and leaves the reader; other keys pass on.
 */
class OffKeyListener implements DialogInterface.OnKeyListener {
	final ReadMenuController owner;

	OffKeyListener(ReadMenuController owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.cancel();
			owner.bookActivity.exitReader();
			return true;
		}
		return false;
	}
}
