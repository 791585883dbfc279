/*
 * Caps the reward comment field as the user types, cutting the excess and showing a toast each
 * time text is cut.
 */
package com.tallatix.android.view.browser;

import android.text.Editable;
import android.text.TextWatcher;

import com.tallatix.android.common.util.AppUtils2;

/**
 * Keeps the reward message within 100 characters; the overflow is cut from the end.
 */
class RewardCommentTextWatcher implements TextWatcher {
	private static final int MAX_LENGTH = 100;
	final RewardCommentDialogRunnable parent;

	RewardCommentTextWatcher(RewardCommentDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_LENGTH) {
			// Deleting inside afterTextChanged calls this watcher again once; that second pass
			// sees exactly 100 characters and does nothing. Pasting 130 characters leaves the
			// first 100.
			s.delete(MAX_LENGTH, s.length());
			AppUtils2.showToast("已达字数上限", false);
		}
	}
}
