/*
 * Receives the result of a phone-registration check. Status -1 continues registration on
 * RegisterActivity. Any other status shows a dialog, and PhoneRegisteredConfirmCallBack sends the
 * user to login if they confirm.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class PhoneRegisteredCallBack implements CallBackInterface {

	final RegisterActivity activity;

	PhoneRegisteredCallBack(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object code) {
		
		// A null result does nothing, so the user stays on the registration form.
		if (code != null) {
			if (((ResponseInfo) code).getStatus() == -1) {
				//手机号码未注册，继续注册
				activity.registerPhone();
			} else {
				//该手机号码已经注册,提示直接登录
				AppDialogHelper.showExitConfirmDialog(activity,
						"该手机号已经注册过，是否直接登录云阅？", "取消", "去登录", new PhoneRegisteredConfirmCallBack(this));
			}
		}
		
		return null;
	}
}
