/*
 * Retries loading the recharge amounts when the status view reports its error state: it switches
 * the view to loading and calls loadData. Other status codes are ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.view.customControls.TDStatusView.OnStatusListener;
import com.tallatix.android.view.customControls.TDStatusView;

class RechargeMoneyStatusListener implements OnStatusListener {

	final RechargeMoneyActivity activity;

	RechargeMoneyStatusListener(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int code, boolean refresh) {

		switch (code) {
		case TDStatusView.STATUS_ERROR:
			// The view shows loading before the request starts, replacing the error state during
			// the retry.
			activity.statusView.setStatus(TDStatusView.STATUS_LOADING);
			activity.loadData();
			break;
		}
	}
}
