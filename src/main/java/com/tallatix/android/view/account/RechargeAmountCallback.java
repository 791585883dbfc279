/*
 * Fills the recharge amount list once the server returns it. Success hides the status view, builds
 * a RechargeMoneyAdapter from the amounts and attaches it to the list. An error puts the status
 * view into its error state, where RechargeMoneyStatusListener can retry the load.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMoneyInfoList;
import com.tallatix.android.view.account.adapter.RechargeMoneyAdapter;
import com.tallatix.android.view.customControls.TDStatusView;

class RechargeAmountCallback extends
		RetrofitCallback<RechargeMoneyInfoList> {

	final RechargeMoneyActivity activity;

	RechargeAmountCallback(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<RechargeMoneyInfoList> result) {

		activity.statusView.setVisibility(View.GONE);
		// The adapter is kept on the activity because RechargeMoneyItemClickListener reads the
		// tapped item's money from it.
		activity.adapter = new RechargeMoneyAdapter(activity, result
				.getData().getAmountList());
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	public void onError(Throwable e,
			retrofit2.Response<RetrofitResult<RechargeMoneyInfoList>> response) {

		activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
	}
}
