/*
 * Handles a QQ login result. Status 100 saves the logged-in state and closes the screen after
 * posting refresh events. Status 171 shows a switch-account dialog with the server's message, and
 * QQLoginConfirmCallBack retries QQ login if the user confirms. Other statuses show a retry toast,
 * and a null result does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

import org.greenrobot.eventbus.EventBus;

class RegisterQQCallBack implements CallBackInterface {

	final RegisterActivity activity;

	RegisterQQCallBack(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object t) {
		
		// The info is stored on the activity before the null check, so a null result still
		// replaces the earlier value.
		activity.loginInfo = (RegisterLoginInfo) t;
		if (activity.loginInfo != null) {
			switch (activity.loginInfo.getResponseInfo().getStatus()) {
			case 100:
				AppUtils2.showToast("登录成功", true);
				// A NullPointerException from these posts is caught and printed, so saving the
				// login state and finishing still happen.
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
			case 171:
				AppDialogHelper.showSwitchAccountDialog(activity, 
						activity.loginInfo.getResponseInfo().getMessage(), new QQLoginConfirmCallBack(this));
				break;
			default:
				AppUtils2.showToast("登录失败，请重试", true);
				break;
			}
		}

		return null;
	}
}
