/*
 * Retries the purchase-info load when the status view reports an error. It sets the view to
 * loading first, then calls loadBuyInfo, whose callback later hides the view or sets the error
 * status again.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

class WholeBookBuyStatusListener implements TDStatusView.OnStatusListener {
    final WholeBookBuyActivity activity;

    WholeBookBuyStatusListener(WholeBookBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status, boolean isLoading) {
        if (status == TDStatusView.STATUS_ERROR) {
            activity.statusView.setStatus(TDStatusView.STATUS_LOADING);
            activity.loadBuyInfo();
        }
    }
}
