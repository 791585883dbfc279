/*
 * Completes a login attempt by storing the returned RegisterLoginInfo on RegisterActivity. Status
 * 100 shows a success toast, posts refresh and reset events, and saves the logged-in state. It
 * then posts the login-close event and finishes the screen. Any other status shows a retry toast,
 * and a null result does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

import org.greenrobot.eventbus.EventBus;

class RegisterDefaultCallBack implements CallBackInterface {

	final RegisterActivity activity;

	RegisterDefaultCallBack(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object t) {
		
		activity.loginInfo = (RegisterLoginInfo) t;
		if (activity.loginInfo != null) {
			switch (activity.loginInfo.getResponseInfo().getStatus()) {
			case 100:
				AppUtils2.showToast("登录成功", true);
				// A NullPointerException while posting these two events is caught and printed, so
				// the login state is still saved and the screen still closes.
				try {
					EventBus.getDefault().post("event_td_main_refresh");
					EventBus.getDefault().post("event_reset_user_info_data");
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				ApplicationData.instance.getSessionHelper().saveLoginState(true);
				EventBus.getDefault().post("event_login_closs");
				activity.finish();
				break;
			default:
				AppUtils2.showToast("登录失败，请重试", true);
				break;
			}
		}

		return null;
	}
}
