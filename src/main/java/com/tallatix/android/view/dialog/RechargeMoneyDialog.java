package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeOrderResult;

import java.util.Map;

/**
 * Pay step of the in-reader recharge: after Alipay (via handler, what 1) or QQ Wallet reports a
 * finished payment, the order is checked with the server (queryOrder); RechargeOrderCallback then
 * reports success to callback and closes the dialog.
 */
public class RechargeMoneyDialog extends BaseDialog {

    final Activity activity;
    final CallBackInterface callback;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Map<?, ?> resultMap = (Map<?, ?>) msg.obj;
                Map<?, ?> payResult = (Map<?, ?>) resultMap.get("result");
                // Alipay's "9000" means the payment went through.
                if (payResult != null && "9000".equals(payResult.get("resultStatus"))) {
                    queryOrder((String) resultMap.get("orderId"));
                }
            }
        }
    };

    public RechargeMoneyDialog(Activity activity, CallBackInterface callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    /** Asks the server whether the order is paid. */
    void queryOrder(String orderId) {
        new LoginPromptHelper().buildRequest(null).create(OrderApi.class)
                .checkOrder(orderId).enqueue(new RechargeOrderCallback(this));
    }

    private interface OrderApi {
        @retrofit2.http.GET("/ci/recharge/checkOrder")
        retrofit2.Call<RetrofitResult<RechargeOrderResult>> checkOrder(@retrofit2.http.Query("orderid") String orderId);
    }
}
