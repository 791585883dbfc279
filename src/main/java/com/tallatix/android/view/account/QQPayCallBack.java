/*
 * Receives the outcome key from the QQ pay flow set up by QQPayRechargeCallback. When the key is
 * "rechargePaySuccess", it asks the activity to verify the order id taken from the original server
 * reply.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;

class QQPayCallBack implements CallBackInterface {

	final QQPayRechargeCallback owner;
	final RetrofitResult result;

	QQPayCallBack(QQPayRechargeCallback owner, RetrofitResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public Object callBack(Object code) {

		// "rechargePayFail" and any other key are ignored; code must be a non-null String.
		if (((String) code).equals("rechargePaySuccess")) {
			owner.activity.checkOrder(((QQPayInfo) result.getData()).getOrderid());
		}

		return null;
	}
}
