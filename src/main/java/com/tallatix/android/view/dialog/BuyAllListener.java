/*
 * Buy-all button: it is ignored until dialog info has loaded. After that it sets the buy type to
 * "6,," plus canBuyNums (120 gives "6,,120") and buys the whole remaining book.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class BuyAllListener implements View.OnClickListener {
    final BulkBuyDialog dialog;

    BuyAllListener(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.dialogInfo != null) {
            AnalyticsEvents.reportEvent("Purchasechapter_chapters_buyall");
            dialog.buyTypeCode = "6,," + dialog.dialogInfo.getCanBuyNums();
            dialog.buy(true);
        }
    }
}
