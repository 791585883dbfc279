/*
 * Runs the Alipay payment off the main thread and posts its outcome, together with the server
 * order id, to the activity's payHandler as a what=1 message that PayResultHandler decodes.
 */
package com.tallatix.android.view.account;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;

import java.util.HashMap;
import java.util.Map;

class AliPayRunnable implements Runnable {

	final AliPayRechargeCallback owner;
	final String payInfo;
	final RetrofitResult result;

	AliPayRunnable(AliPayRechargeCallback owner, String payInfo, RetrofitResult result) {
		this.owner = owner;
		this.payInfo = payInfo;
		this.result = result;
	}

	@Override
	public void run() {

		PayTask alipay = new PayTask(
				owner.activity);
		// payV2 waits for the payment flow to finish, which is why it runs on a worker thread
		// instead of the main thread.
		Map<String, String> result_ = alipay
				.payV2(payInfo, true);
		// The keys "result" and "orderId" must match the ones PayResultHandler reads back.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("result", result_);
		resultMap.put("orderId",
				((AliPayInfoRecharge) result.getData()).getOrderid());
		Message msg = new Message();
		// A what value of 1 selects the payment branch in PayResultHandler, and 2 selects the
		// check-result branch.
		msg.what = 1;
		msg.obj = resultMap;
		owner.activity.payHandler.sendMessage(msg);
	}
}
