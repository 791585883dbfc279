/*
 * Retry hook for the bulk-buy status view: an error-state notification switches the view to
 * loading and reloads the dialog info. All other states are ignored.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TDStatusView;

class StatusListener implements TDStatusView.OnStatusListener {
    final BulkBuyDialog dialog;

    StatusListener(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStatusChanged(int state, boolean show) {
        if (state == TDStatusView.STATUS_ERROR) {
            dialog.statusView.setStatus(TDStatusView.STATUS_LOADING);
            dialog.loadDialogInfo();
        }
    }
}
