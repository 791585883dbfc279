/*
 * Handles the switch-account dialog shown after a WeChat login reply with status 171. Confirming
 * logs a continue event and retries third-party login with "tecent_wx"; declining logs a cancel
 * event.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class WechatLoginConfirmCallBack implements CallBackInterface {

	final RegisterWechatCallBack owner;

	WechatLoginConfirmCallBack(RegisterWechatCallBack owner) {
		this.owner = owner;
	}

	@Override
	public Object callBack(Object isConfirm) {

		// isConfirm is unboxed directly, so the dialog must pass a non-null Boolean.
		if ((Boolean) isConfirm) {
			AnalyticsEvents
			.reportEvent("register_wechat_continue");
			owner.activity.thirdPartyLogin("tecent_wx");
		} else {
			AnalyticsEvents
			.reportEvent("register_wechat_cancel");
		}

		return null;
	}
}
