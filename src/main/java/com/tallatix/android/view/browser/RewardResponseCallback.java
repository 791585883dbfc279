/*
 * Handles the server reply to a reward post. It re-enables the confirm button first, then branches
 * on the result code. Code 100 closes the dialog and reloads the page; 142 may replace the comment
 * with the filtered text and shows the server message; 150 shows the server message; any other
 * code shows a fixed failure toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.TipAdd;
import com.tallatix.android.model.json.result.TipAddResultInfo;

class RewardResponseCallback implements CallBackInterface {
	final RewardSubmitClickListener parent;

	RewardResponseCallback(RewardSubmitClickListener rewardSubmitClickListener) {
		this.parent = rewardSubmitClickListener;
	}

	@Override
	public Object callBack(Object result) {
		parent.confirmButton.setEnabled( true );
		TipAdd tipAdd = null;
		// A result of the wrong type shows a network error toast and stops.
		try { tipAdd = (TipAdd) result; } 
		catch (Exception e) {
			AppUtils2.showToast("网络异常，请重试", false);
			return null;
		}
		if (tipAdd == null) return null;
		if (tipAdd.getCode() == 100) {
			parent.dialog.cancel();
			parent.parent.bridge.activity.reloadPage();
		}
		else if(tipAdd.getCode() == 142){
			try {
				TipAddResultInfo tipStruct = tipAdd.getData().getTipStruct();
				if (tipStruct.isHaveBadWord()) {
					parent.parent.bridge.activity.runOnUiThread(new BadWordFilterRunnable(this, tipStruct));
				}	
			} catch (NullPointerException e) {
				// Missing data or tip info returns before the message toast.
				return null;
			}
			AppUtils2.showToast(tipAdd.getMessage(), false);
		}
		else if(tipAdd.getCode() == 150){
			AppUtils2.showToast(tipAdd.getMessage(), false);
		}
		else if(tipAdd.getCode() == 102){
			AppUtils2.showToast("打赏失败，请稍后再试",false);
			return null;
		} 
		else{
			AppUtils2.showToast("打赏失败，请稍后再试",false);
			return null;
		}
		return null;
	}
}
