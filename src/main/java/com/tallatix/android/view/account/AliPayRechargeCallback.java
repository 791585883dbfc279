/*
 * Handles the server reply that carries Alipay order data for a recharge. On success it starts a
 * background thread running AliPayRunnable with the pay string. The outcome comes back to
 * RechargeMoneyActivity through its payHandler. On failure it shows a toast chosen by network
 * state.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;
import com.tallatix.mitaoread.R;

class AliPayRechargeCallback extends RetrofitCallback<AliPayInfoRecharge> {

	/**
	 * Activity whose payHandler later receives the payment outcome, and which the runnable uses as
	 * the context for the pay task.
	 */
	final RechargeMoneyActivity activity;

	AliPayRechargeCallback(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<AliPayInfoRecharge> result) {

		// A reply without data starts no payment and shows no message.
		if (result.getData() != null) {
			final String payInfo = result.getData().getPayInfo();
			Runnable payRunnable = new AliPayRunnable(this, payInfo, result);
			// 在子线程中调用支付接口
			Thread payThread = new Thread(payRunnable);
			payThread.start();

		}
	}

	@Override
	public void onError(Throwable e,
			retrofit2.Response<RetrofitResult<AliPayInfoRecharge>> response) {
		
		// Offline gives the no-network toast; any other failure while connected gives the
		// purchase-failed toast.
		if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
			AppUtils2.showToast(R.string.book_nonet_toptext, false);
		} else {
			AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
		}
	}
}
