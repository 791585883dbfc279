// Stand-in for the Tencent QQ wallet (mobile QQ open pay) SDK: a pay order.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {
    public String appId;
    public String nonce;
    public String tokenId;
    public String bargainorId;
    public String sig;
    public long timeStamp;
    public String sigType;
    public String pubAcc;
    public String pubAccHint;
    public String serialNumber;
    public String callbackScheme;

    /** True when every field an order needs is filled in (pubAcc and pubAccHint are optional). */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(tokenId)
                && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig) && timeStamp > 0
                && !TextUtils.isEmpty(sigType) && !TextUtils.isEmpty(serialNumber)
                && !TextUtils.isEmpty(callbackScheme);
    }
}
