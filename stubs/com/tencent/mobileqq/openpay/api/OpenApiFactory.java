// Stand-in for the Tencent QQ wallet (mobile QQ open pay) SDK. Mobile QQ is never reachable: it counts as
// not installed, and no order is ever sent or paid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public final class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                return false;
            }
        };
    }
}
