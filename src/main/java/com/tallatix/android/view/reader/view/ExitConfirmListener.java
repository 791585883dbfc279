package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;

/**
 * "Add to shelf" on the exit dialog: the book is kept, then the reader closes.
 */
class ExitConfirmListener implements View.OnClickListener {
	final ReadMenuController owner;
	final BookActivity activity;
	final BottomDialog dialog;

	ExitConfirmListener(ReadMenuController owner, BookActivity activity, BottomDialog dialog) {
		this.owner = owner;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.keepBook = true;
		dialog.dismiss();
		activity.exitReader();
	}
}
