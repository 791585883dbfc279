/*
 * Sends a reward with its comment when the confirm button is tapped. The button stays disabled
 * until RewardResponseCallback re-enables it, blocking double submissions while the request runs.
 * A comment that is blank after trimming is replaced by a fixed default text, and the amount is
 * sent as a string, e.g. 50 becomes "50".
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.model.json.TipAdd;
import com.tallatix.android.view.dialog.BottomDialog;

class RewardSubmitClickListener implements View.OnClickListener {
	final RewardCommentDialogRunnable parent;
	final Button confirmButton;
	final EditText commentInput;
	final BottomDialog dialog;
	
	RewardSubmitClickListener(RewardCommentDialogRunnable popBrowserActivity, Button btn, EditText et, BottomDialog dialog) {
		this.parent = popBrowserActivity;
		this.confirmButton = btn;
		this.commentInput = et;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		confirmButton.setEnabled( false );
		String comment = commentInput.getText().toString().trim();
		if (comment==null || comment.length() == 0) {
			comment = "写的真棒！塔豆奉上！作者你更新要给力啊！";
		}
		TipAdd tipAdd = new TipAdd();
		tipAdd.setBook_id( parent.bookId );
		tipAdd.setComment( comment );
		tipAdd.setTadou(""+parent.tadouAmount);
		new UserActions().postBeen( new RewardResponseCallback(this), tipAdd, parent.bridge.activity, "正在打赏", true, true, false, false, true );
		
	}
}
