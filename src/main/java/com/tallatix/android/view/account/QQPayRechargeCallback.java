/*
 * Starts a QQ payment once the server returns pay data. It registers a QQPayCallBack on the shared
 * file manager and sets the success and failure keys the pay helper reports back. It then calls
 * startQqPay, and the callback verifies the order on success. Request errors show a toast chosen
 * by network state.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.mitaoread.R;

class QQPayRechargeCallback extends RetrofitCallback<QQPayInfo> {


	final RechargeMoneyActivity activity;

	QQPayRechargeCallback(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<QQPayInfo> result) {

		if (result.getData() != null) {
			// The callback and both pending keys are set before startQqPay, so they are in place
			// when the pay result is reported.
			ApplicationData.instance.getFileManager().setCallback(
					new QQPayCallBack(this, result));
			ApplicationData.instance.getFileManager().getPayHelper()
					.setPendingFirst("rechargePaySuccess");
			ApplicationData.instance.getFileManager().getPayHelper()
					.setPendingSecond("rechargePayFail");
			ApplicationData.instance.getFileManager().getPayHelper()
					.startQqPay(activity, result.getData());
		}
	}

	@Override
	public void onError(Throwable e, retrofit2.Response<RetrofitResult<QQPayInfo>> response) {

		// Offline gives the no-network toast; any other failure while connected gives the
		// purchase-failed toast, as in the Alipay callback.
		if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
			AppUtils2.showToast(R.string.book_nonet_toptext, false);
		} else {
			AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
		}
	}
}
