/*
 * Initializes the ad SDK at most once per process, guarded by the static sInit flag, and returns
 * its shared manager. The first caller's context and app id are the ones the SDK is configured
 * with. Later calls with a different app id reuse that setup.
 */
package com.tallatix.android.component.ad.sdk.controller.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.R;

/**
 * 穿山甲sdk获取实例
 */
public class TDAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager getInstance(Context context, String appId) {
        if (!sInit) {
            init(context, appId);
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Init
     */
    public static void init(Context context, String appId) {
        doInit(context, appId);
    }

    /**
     * 初始化穿山甲SDK
     */
    private static void doInit(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appId));
            sInit = true;
        }
    }

    /**
     * Csj sdk config
     */
    private static TTAdConfig buildConfig(Context context, String appId) {
        // The app name comes from the string resource app_name; every other option is fixed for
        // all callers.
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(false)
                .build();
    }

}
