/*
 * Confirmation callback: a Boolean true starts activity.buyBook(), while null or false does
 * nothing. It always returns null.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

class WholeBookBuyConfirmCallback implements CallBackInterface {
    final WholeBookBuyActivity activity;
    WholeBookBuyConfirmCallback(WholeBookBuyActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object callBack(Object o) {
        if (o != null && (Boolean) o) {
            activity.buyBook();
        }
        return null;
    }
}
