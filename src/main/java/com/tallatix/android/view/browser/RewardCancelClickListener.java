/*
 * Cancels the reward comment bottom dialog from its cancel button without sending anything to the
 * server.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;

class RewardCancelClickListener implements View.OnClickListener {
	final RewardCommentDialogRunnable parent;
	final BottomDialog dialog;
	
	RewardCancelClickListener(RewardCommentDialogRunnable parent, BottomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.cancel();
	}
}
