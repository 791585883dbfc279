/*
 * Handler that turns a reply held in message.obj into a callback. It decodes the bytes as UTF-8
 * and lets PayXmlUtils.checkPayResult parse them and show the toast. The outcome is stored in the
 * shared static PayXmlUtils.paySuccess.
 */
package com.tallatix.android.common.util;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.model.CallBackInterface;

final class PayResultHandler extends Handler {
    final CallBackInterface callback;
    final String payTag;

    PayResultHandler(CallBackInterface callBackInterface, String str) {
        this.callback = callBackInterface;
        this.payTag = str;
    }

    @Override
    public void handleMessage(Message message) {
        if ((byte[]) message.obj != null) {
            try {
                byte[] bArr = (byte[]) message.obj;
                String str = new String(bArr, "utf-8");
                PayXmlUtils.paySuccess = PayXmlUtils.checkPayResult(str);
                // With no callback the outcome is left in paySuccess and is not reset.
                if (this.callback == null) {
                    return;
                }
                // On success the callback receives payTag, and the flag is cleared for the next
                // payment.
                if (PayXmlUtils.paySuccess) {
                    this.callback.callBack(this.payTag);
                    PayXmlUtils.paySuccess = false;
                    return;
                }
                // On failure the callback receives null.
                this.callback.callBack(null);
                return;
            } catch (Exception e) {
                AppUtils2.showToast("支付失败", true);
                return;
            }
        }
        // A null payload shows the "payment failed" toast without calling the callback.
        AppUtils2.showToast("支付失败", true);
    }
}
