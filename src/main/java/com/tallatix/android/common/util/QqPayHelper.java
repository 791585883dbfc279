/*
 * Builds a QQ wallet PayApi request from QQPayInfo and hands it to the application's file manager
 * to start payment. The two pending strings are plain holders that this class never reads itself.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.json.QQPayInfo;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QqPayHelper {
    /**
     * Both pending strings start as empty strings, not null.
     */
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

    public void startQqPay(Context context, QQPayInfo qQPayInfo) {
        PayApi payApi = new PayApi();
        // The callback scheme is a fixed string, while every other field is copied from qQPayInfo.
        payApi.callbackScheme = "qwalletYOUR_QQ_APP_ID";
        payApi.appId = qQPayInfo.getAppId();
        payApi.nonce = qQPayInfo.getNonce();
        payApi.tokenId = qQPayInfo.getTokenId();
        payApi.bargainorId = qQPayInfo.getBargainorId();
        payApi.sig = qQPayInfo.getSign();
        // The timestamp arrives as text and is parsed here. Null or non-numeric text throws
        // NumberFormatException before pay is reached.
        payApi.timeStamp = Long.parseLong(qQPayInfo.getTimeStamp());
        payApi.sigType = qQPayInfo.getSigType();
        payApi.pubAcc = qQPayInfo.getPubAcc();
        payApi.pubAccHint = qQPayInfo.getPubAccHint();
        payApi.serialNumber = qQPayInfo.getSerialNumber();
        ApplicationData.instance.getFileManager().pay(context, payApi);
    }
}
