/*
 * Completes account setup once a password is set. Status 100 shows a success toast and posts
 * events that close the register and login screens and refresh book and user data. It then saves
 * the logged-in state and finishes. Other statuses show a retry toast, and a null result does
 * nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

import org.greenrobot.eventbus.EventBus;

class SetPasswordCallBack implements CallBackInterface {

	final SetPasswordActivity activity;

	SetPasswordCallBack(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object code) {
		
		if (code != null) {
			if(((RegisterLoginInfo) code).getResponseInfo().getStatus() == 100){
				// 密码设置成功
				AppUtils2.showToast("密码设置成功", false);
				EventBus.getDefault().post("event_register_closs");
				EventBus.getDefault().post("event_login_closs");
				EventBus.getDefault().post("event_refresh_book_info_data");
				// A NullPointerException from these posts is caught and printed, so the login
				// state is still saved and the screen still closes.
				try {
					EventBus.getDefault().post("event_td_main_refresh");
					EventBus.getDefault().post("event_reset_user_info_data");
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				ApplicationData.instance.getSessionHelper().saveLoginState(true);
				activity.finish();
		   }else{
			   //密码设置失败
			   AppUtils2.showToast("密码设置失败，请重试", false);
		   }
		}
		
		return null;
	}
}
