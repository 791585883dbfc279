/*
 * Handles the recharge-and-pay button on an order line by opening a recharge dialog with a
 * PurchaseCallBack. The callback reads this listener's isWholeBook, line and hostAdapter to carry
 * on with the purchase after recharge.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.android.view.reader.BookActivity;

class RechargeClickListener implements android.view.View.OnClickListener {
    final ChapterListAdapter hostAdapter;
    final boolean                                 isWholeBook;
    final Line                                     line;

    RechargeClickListener(ChapterListAdapter adapter, boolean isWholeBook, Line line) {
        hostAdapter = adapter;
        this.isWholeBook = isWholeBook;
        this.line = line;
    }

    @Override
    public void onClick(View v) {//充值弹框
        AnalyticsEvents.reportEvent("Purchasechapter_singlechapter_recharge");
        // The adapter holds one recharge dialog: an open one is cancelled before the new one
        // replaces it, and releaseDialogs cancels it too.
        if (hostAdapter.rechargeDialog != null) {
            hostAdapter.rechargeDialog.cancel();
            hostAdapter.rechargeDialog = null;
        }
        hostAdapter.rechargeDialog = new RechargeMainDialog((BookActivity) hostAdapter.context, 1, new PurchaseCallBack(this));
        hostAdapter.rechargeDialog.show();
    }
}
