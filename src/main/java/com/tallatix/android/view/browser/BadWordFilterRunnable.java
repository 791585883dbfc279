/*
 * Replaces the text in the reward comment box with the server's filtered comment;
 * RewardResponseCallback posts it to the UI thread when the reply reports a bad word.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.json.result.TipAddResultInfo;

class BadWordFilterRunnable implements Runnable {
	final RewardResponseCallback parent;
	final TipAddResultInfo info;

	BadWordFilterRunnable(RewardResponseCallback rewardResponseCallback, TipAddResultInfo info) {
		this.parent = rewardResponseCallback;
		this.info = info;
	}

	@Override
	public void run() {
		parent.parent.commentInput.setText( info.getFilterComment() );
	}
}
