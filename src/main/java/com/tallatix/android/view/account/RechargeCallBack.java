/*
 * Treats any non-empty code other than "rechargePayFail" as an order id and passes it to
 * checkOrder; null, empty and the failure key do nothing.
 */
package com.tallatix.android.view.account;

import android.text.TextUtils;

import com.tallatix.android.model.CallBackInterface;

class RechargeCallBack implements CallBackInterface {

	final RechargeMoneyActivity activity;

	RechargeCallBack(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object code) {

		if (code != null && !TextUtils.isEmpty((String) code)
				&& !((String) code).equals("rechargePayFail")) {
			activity.checkOrder((String) code);
		}

		return null;
	}
}
