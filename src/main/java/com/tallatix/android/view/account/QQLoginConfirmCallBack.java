/*
 * Handles the switch-account dialog shown after a QQ login reply with status 171. Confirming
 * retries third-party login with "tecent_qq" and logs a continue event. Declining logs a cancel
 * event.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class QQLoginConfirmCallBack implements CallBackInterface {

	final RegisterQQCallBack owner;

	QQLoginConfirmCallBack(RegisterQQCallBack owner) {
		this.owner = owner;
	}

	@Override
	public Object callBack(Object isConfirm) {

		// isConfirm is unboxed directly, so the dialog must pass a non-null Boolean.
		if ((Boolean) isConfirm) {
			owner.activity.thirdPartyLogin("tecent_qq");
			AnalyticsEvents.reportEvent("register_QQ_continue");
		} else {
			AnalyticsEvents.reportEvent("register_QQ_cancel");
		}

		return null;
	}
}
