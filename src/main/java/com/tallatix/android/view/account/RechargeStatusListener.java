/*
 * Retries loading when the status view reports an error. It switches the view to loading and calls
 * the activity's loadData.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.view.customControls.TDStatusView;

class RechargeStatusListener implements TDStatusView.OnStatusListener {
    final RechargeMainActivity activity;

    RechargeStatusListener(RechargeMainActivity rechargeMainActivity) {
        this.activity = rechargeMainActivity;
    }

    @Override
    public void onStatusChanged(int i, boolean flag) {
        // Every other status, and the boolean flag, are ignored.
        if (i == TDStatusView.STATUS_ERROR) {
            this.activity.statusView.setStatus(TDStatusView.STATUS_LOADING);
            this.activity.loadData();
        }
    }
}
