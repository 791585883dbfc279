/*
 * Builds and shows the reward comment bottom dialog on the UI thread for one book and amount. It
 * inflates the layout, attaches a text watcher to the comment box and shows the dialog. It then
 * sets the amount label and wires the confirm button to RewardSubmitClickListener, which posts the
 * reward, and the cancel button to RewardCancelClickListener.
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.mitaoread.R;

class RewardCommentDialogRunnable implements Runnable {
	final PopBrowserJsBridge bridge;
	final int tadouAmount;
	final String bookId;

	RewardCommentDialogRunnable(PopBrowserJsBridge popBrowserJsBridge, int tadouAmount, String bookId) {
		this.bridge = popBrowserJsBridge;
		this.tadouAmount = tadouAmount;
		this.bookId = bookId;
	}

	@Override public void run() {
		View rewardView = View.inflate(bridge.activity, R.layout.reward_comment, null);
		TextView rewardNumber = (TextView) rewardView.findViewById(R.id.reward_comment_tv_number);
		final Button rewardCertain = (Button) rewardView.findViewById(R.id.reward_comment_btn_certain);
		Button rewardCancel = (Button) rewardView.findViewById(R.id.reward_comment_btn_cancel);
		final EditText rewardCommentContent = (EditText) rewardView.findViewById(R.id.reward_comment_et_content);
		rewardCommentContent.addTextChangedListener(new RewardCommentTextWatcher(this));
		final BottomDialog rewardDialog = new BottomDialog(bridge.activity, rewardView, true, true, false);
		rewardDialog.show();
		// E.g. tadouAmount 50 makes the label read 打赏50塔豆!.
		rewardNumber.setText("打赏" + tadouAmount + "塔豆!");
		rewardCertain.setOnClickListener(new RewardSubmitClickListener(this, rewardCertain, rewardCommentContent, rewardDialog));
		rewardCancel.setOnClickListener(new RewardCancelClickListener(this, rewardDialog));
	}
}
