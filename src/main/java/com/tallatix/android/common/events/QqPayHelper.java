/*
 * Starts a QQ wallet payment for an order and stores a callback plus a lazily created util-package
 * QqPayHelper, both cleared by reset. pay gets the open API for the given context. It executes the
 * order only if mobile QQ is installed, supports the pay API and the order passes checkParams.
 * Each failed check instead shows its own toast.
 */
package com.tallatix.android.common.events;

import android.content.Context;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mitaoread.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

//  QQ支付帮助类
public class QqPayHelper {
    private CallBackInterface callback = null;
    private com.tallatix.android.common.util.QqPayHelper payHelper = null;

    public QqPayHelper() {}

    public com.tallatix.android.common.util.QqPayHelper getPayHelper() {
        // Built on first request; after reset the next call creates a new one.
        if (payHelper == null) {
            payHelper = new com.tallatix.android.common.util.QqPayHelper();
        }
        return payHelper;
    }

    public CallBackInterface getCallback() {
        return callback;
    }

    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    public void pay(Context context, PayApi orderInfo) {
        IOpenApi api = OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID");

        if (api.isMobileQQInstalled()) {
            if (api.isMobileQQSupportApi("pay")) {
                // The order is sent only when its own parameter check passes.
                if (orderInfo.checkParams()) {
                    api.execApi(orderInfo);
                } else {
                    AppUtils2.showToast(R.string.wechat_sendException, false);
                }
            } else {
                AppUtils2.showToast("QQ版本过低，请及时更新！", false);
            }
        } else {
            AppUtils2.showToast("您本地未安装QQ服务", false);
        }
    }

    public void reset() {
        callback = null;
        payHelper = null;
    }
}
