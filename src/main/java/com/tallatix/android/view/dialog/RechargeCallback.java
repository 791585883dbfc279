/*
 * Recharge result hook: when the result is Boolean true, it buys the quoted batch. Null or false
 * does nothing, and any other non-null type fails the cast.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.model.CallBackInterface;

class RechargeCallback implements CallBackInterface {
    final BuyButtonListener buyButtonListener;

    RechargeCallback(BuyButtonListener buyButtonListener) {
        this.buyButtonListener = buyButtonListener;
    }

    @Override
    public Object callBack(Object data) {
        if (data != null) {
            boolean buy = (boolean) data;
            if (buy) {
                buyButtonListener.dialog.buy(false);
            }
        }
        return null;
    }
}
