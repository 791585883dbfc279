/*
 * Runs the Alipay SDK payment on a worker thread and posts the outcome, together with the order
 * id, to the recharge dialog's handler as message 1.
 */
package com.tallatix.android.view.dialog;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;

import java.util.HashMap;
import java.util.Map;

class AliPayTask implements Runnable {
    final AliPayRechargeCallback callback;
    final String payInfo;
    final RetrofitResult result;

    AliPayTask(AliPayRechargeCallback callback, String payInfo, RetrofitResult result) {
        this.callback = callback;
        this.payInfo = payInfo;
        this.result = result;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(callback.dialog.activity);
        // Blocks this thread until the Alipay screen returns; the second argument asks the SDK to
        // show its loading indicator.
        Map<String, String> payResult = alipay.payV2(payInfo, true);

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", payResult);
        resultMap.put("orderId", ((AliPayInfoRecharge) result.getData()).getOrderid());
        Message handlerMsg = new Message();
        handlerMsg.what = 1;
        // The handler reads the map keys result and orderId. It handles the message on the thread
        // that owns its looper, not on this worker.
        handlerMsg.obj = resultMap;
        callback.dialog.handler.sendMessage(handlerMsg);

    }
}
