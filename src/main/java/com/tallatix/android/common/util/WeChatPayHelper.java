/*
 * Builds a WeChat PayReq from WeChatPayInfo and sends it through the application's statistics
 * manager. The two pending strings are holders that this class never reads.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.WeChatPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WeChatPayHelper {
    private String pendingFirst = "";
    private String pendingSecond = "";

    public String getPendingFirst() {
        return this.pendingFirst;
    }

    public void setPendingFirst(String str) {
        this.pendingFirst = str;
    }

    public String getPendingSecond() {
        return this.pendingSecond;
    }

    public void setPendingSecond(String str) {
        this.pendingSecond = str;
    }

    public void startWeChatPay(Context context, WeChatPayInfo weChatPayInfo) {
        PayReq payReq = new PayReq();
        // The app id is a fixed string, while every other field is copied from weChatPayInfo.
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = weChatPayInfo.getPartnerId();
        payReq.prepayId = weChatPayInfo.getPrepayId();
        payReq.nonceStr = weChatPayInfo.getNonceStr();
        // The timestamp is copied as given with no parsing, unlike the QQ helper, which parses it
        // to a long.
        payReq.timeStamp = weChatPayInfo.getTimeStamp();
        // The package value is taken from the prepay-details field.
        payReq.packageValue = weChatPayInfo.getPrepaydetails();
        payReq.sign = weChatPayInfo.getSign();
        ApplicationData.instance.getStatisticsManager().sendWeChatRequest(context, payReq);
    }
}
