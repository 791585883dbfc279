/*
 * Receives the QQ pay outcome as a string and, only for the success key, asks the recharge dialog
 * to query the order.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;

class QQPayResultCallback implements CallBackInterface {
    final QQPayCallback callback;
    final RetrofitResult result;

    QQPayResultCallback(QQPayCallback callback, RetrofitResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public Object callBack(Object object) {
        // object must be a non-null String; the failure key and any other value are ignored, and
        // the return value is always null.
        if (((String) object).equals("rechargePaySuccess")) {
            callback.dialog.queryOrder(((QQPayInfo) result.getData()).getOrderid());
        }
        return null;
    }
}
