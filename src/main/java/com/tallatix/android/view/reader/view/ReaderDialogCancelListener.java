/*
 * Cancel listener for a reader dialog: when the owner is in offline mode, cancelling the dialog by
 * any means exits the reader.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;

class ReaderDialogCancelListener implements DialogInterface.OnCancelListener {
	final ReadMenuController owner;

	ReaderDialogCancelListener(ReadMenuController owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.offlineMode) {
			owner.bookActivity.exitReader();
		}
	}
}
