/*
 * Rebuilds the check-in screen by calling setupViews when the status view reports its error state,
 * and ignores every other state.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.view.customControls.TDStatusView;

class StatusRetryListener implements TDStatusView.OnStatusListener {
    final CheckInActivity activity;

    StatusRetryListener(CheckInActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int state, boolean isDataNull)
    {
        if (state == TDStatusView.STATUS_ERROR)
            activity.setupViews();
    }
}
