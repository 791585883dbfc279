package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;

/**
 * "No" on the exit dialog: the book is not kept, and the reader closes.
 */
class ExitCancelListener implements View.OnClickListener {
	final ReadMenuController owner;
	final BottomDialog dialog;
	final BookActivity activity;

	ExitCancelListener(ReadMenuController owner, BottomDialog dialog, BookActivity activity) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		owner.keepBook = false;
		dialog.dismiss();
		activity.exitReader();
	}
}
