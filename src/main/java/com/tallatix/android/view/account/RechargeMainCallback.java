/*
 * Populates the recharge main screen from a single server reply that holds two lists. The native
 * list and the web list each get their own RechargeMainAdapter, set on the matching list view
 * after the status view is hidden. An error switches the status view to its error state.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMainInfoList;
import com.tallatix.android.view.account.adapter.RechargeMainAdapter;
import com.tallatix.android.view.customControls.TDStatusView;

class RechargeMainCallback extends RetrofitCallback<RechargeMainInfoList> {

	final RechargeMainActivity activity;

	RechargeMainCallback(RechargeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<RechargeMainInfoList> result) {

		activity.statusView.setVisibility(View.GONE);
		// Each list gets a separate adapter over its own data, and both adapters are stored on the
		// activity.
		activity.nativeAdapter = new RechargeMainAdapter(activity, result
				.getData().getNativeList());
		activity.webAdapter = new RechargeMainAdapter(activity, result
				.getData().getWebList());
		activity.nativeList.setAdapter(activity.nativeAdapter);
		activity.webList.setAdapter(activity.webAdapter);
	}

	@Override
	public void onError(Throwable e,
			retrofit2.Response<RetrofitResult<RechargeMainInfoList>> response) {

		// The error state leaves the status view visible, so the two lists stay empty.
		activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
	}
}
