/*
 * Buy button: when the last quote says the balance suffices (isEnoughTadou above 0), it buys the
 * quoted batch. Otherwise it cancels any earlier recharge dialog and opens a new one, whose
 * RechargeCallback buys the batch if the recharge reports success.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class BuyButtonListener implements View.OnClickListener {
    final BulkBuyDialog dialog;

    BuyButtonListener(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.countPriceInfo.getIsEnoughTadou() > 0) {
            AnalyticsEvents.reportEvent("Purchasechapter_chapters_buy");
            dialog.buy(false);
        } else {
            AnalyticsEvents.reportEvent("Purchasechapter_chapters_recharge");
            if (dialog.rechargeDialog != null) {
                dialog.rechargeDialog.cancel();
                dialog.rechargeDialog = null;
            }
            dialog.rechargeDialog = new RechargeMainDialog(dialog.activity, 3,
                    new RechargeCallback(this));

            dialog.rechargeDialog.show();
        }
    }
}
