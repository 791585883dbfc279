// Stand-in for the ByteDance CSJ ad SDK ("new" init style). Loads only placeholder ads, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        MANAGER.setAppId(config.appId);
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
