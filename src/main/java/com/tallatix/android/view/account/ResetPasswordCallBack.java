/*
 * Shows the outcome of a password reset. Status 100 shows a success toast and opens LoginActivity;
 * any other status shows the server's own message as a toast.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

class ResetPasswordCallBack implements CallBackInterface {

	final ResetPasswordActivity activity;

	ResetPasswordCallBack(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object code) {

		// The result is cast and read without a null check, so callers must pass a
		// RegisterLoginInfo that has response info.
		RegisterLoginInfo loginInfo = (RegisterLoginInfo) code;

		switch (loginInfo.getResponseInfo().getStatus()) {
		// 设置密码成功
		case 100:
			AppUtils2.showToast("设置成功", false);
			Intent intent = new Intent(
					activity, LoginActivity.class);
			// The reset screen is not finished here, so it stays beneath the login screen.
			activity.startActivity(intent);
			break;
		// 设置密码失败
		default:
			AppUtils2.showToast(loginInfo.getResponseInfo()
					.getMessage(), false);
			break;
		}

		return null;
	}
}
