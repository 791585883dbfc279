/*
 * Handles the answer to leaving password setup: false or null shows a registration-abandoned toast
 * and closes the screen, while true keeps the user on it.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;

class SetPasswordCancelCallBack implements CallBackInterface {

	final SetPasswordActivity activity;

	SetPasswordCancelCallBack(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object code) {
		
		if (code == null || !((Boolean) code)) {
			// 注册失败
			AppUtils2.showToast("注册失败，用户放弃注册", false);
			activity.finish();
		}
		
		return null;
	}
}
