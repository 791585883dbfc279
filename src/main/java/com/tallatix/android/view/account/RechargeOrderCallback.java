/*
 * Handles the server reply to placing a recharge order. A reply with data posts a person-center
 * refresh event and hands the order to the activity's handleRechargeOrder. When the
 * showLoginDialog flag is 1 it also shows the not-logged-in warning. A reply without data shows a
 * failure toast. On error, code 101 shows the server's message and 102 triggers relogin.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeOrderResult;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

class RechargeOrderCallback extends RetrofitCallback<RechargeOrderResult> {

	final RechargeMoneyActivity activity;

	RechargeOrderCallback(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<RechargeOrderResult> result) {

		if (result.getData() == null) {
			// 下订单失败
			AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
		} else {
			EventBus.getDefault().post("event_update_refresh_pensoncenter");
			activity.handleRechargeOrder(result.getData());
			// 提示登录对话框
			if (result.getData().getShowLoginDialog() == 1) {
				AppDialogHelper.showNotLoggedInWarning(activity);
			}
		}
	}

	@Override
	public void onError(Throwable e, retrofit2.Response<RetrofitResult<RechargeOrderResult>> response) {

		// A missing response or body falls back to the generic failure toast; a body with a code
		// other than 101 or 102 shows nothing.
		if (response == null || response.body() == null) {
			AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
		} else if (response.body().getCode() == 101) {
			AppUtils2.showToast(response.body().getMessage(), false);
		} else if (response.body().getCode() == 102) {
			activity.relogin();
		}
	}
}
