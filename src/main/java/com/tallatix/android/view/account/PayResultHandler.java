/*
 * Turns payment outcomes, posted as Messages, into UI actions on the thread the Handler is bound
 * to. A what=1 message carries the raw Alipay result map and the order id. Status 9000 asks the
 * activity to verify the order and reloads user info; 8000, 6001 and all other statuses only show
 * their own toasts. A what=2 message shows a check-result string.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.PayResult;
import com.tallatix.mitaoread.R;

import java.util.HashMap;
import java.util.Map;

class PayResultHandler extends Handler {

	final RechargeMoneyActivity activity;

	PayResultHandler(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Both branches expect msg.obj to be a map like the one built by AliPayRunnable, with the
		// payment data under "result".
		HashMap<String, Object> resultMap = (HashMap<String, Object>) msg.obj;
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			PayResult payResult = new PayResult((Map<String, String>) resultMap.get("result"));
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功，再向服务器验证订单
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.checkOrder((String) resultMap.get("orderId"));

				// When the session helper is null, the order is still checked but user info is not
				// reloaded.
				if (ApplicationData.instance.getSessionHelper() != null) {
					ApplicationData.instance.getSessionHelper().reloadUserInfo();
				}

			} else if (TextUtils.equals(resultStatus, "8000")) {
				AppUtils2.showToast(R.string.pay_waitting, false);
			} else if (TextUtils.equals(resultStatus, "6001")) {
				AppUtils2.showToast(R.string.pay_user_cancel, false);
			} else {
				AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
			}
			break;
		case 2:
			AppUtils2.showToast("检查结果为：" + resultMap.get("result"), false);
			break;
		default:
			break;
		}
	}
}
