/*
 * Handles the switch-account dialog shown after a Weibo login reply with status 171. Confirming
 * logs a continue event and retries third-party login with "sina_weibo"; declining logs a cancel
 * event.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class WeiboLoginConfirmCallBack implements CallBackInterface {

	final RegisterWeiboCallBack owner;

	WeiboLoginConfirmCallBack(RegisterWeiboCallBack owner) {
		this.owner = owner;
	}

	@Override
	public Object callBack(Object isConfirm) {

		// isConfirm is unboxed directly, so the dialog must pass a non-null Boolean.
		if ((Boolean) isConfirm) {
			AnalyticsEvents
			.reportEvent("register_microblog_continue");
			owner.activity.thirdPartyLogin("sina_weibo");
		} else {
			AnalyticsEvents
			.reportEvent("register_microblog_cancel");
		}

		return null;
	}
}
