package com.tallatix.android.view.account;

import com.tallatix.android.view.customControls.TDStatusView.OnStatusListener;

class RechargeMoneyStatusListener implements OnStatusListener {

	final RechargeMoneyActivity activity;

	RechargeMoneyStatusListener(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int code, boolean refresh) {

		switch (code) {
		// 32 is the status the load callbacks set on failure. A click sets 48 and loads again.
		case 32:
			activity.statusView.setStatus(48);
			activity.loadData();
			break;
		}
	}
}
