/*
 * Toutiao draw ad unit whose whole load happens in its cancelTimeoutTimer override. That override
 * first runs the base version, then starts the Toutiao SDK with the vendor app id from the AdItem.
 * It then requests one draw feed ad for the vendor slot id. ToutiaoDrawLoadListener receives the
 * result and sets feedAd on this unit, then reports success or error back to it.
 */
package com.dordevel.ffadsdk.AdViews.draw.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dordevel.ffadsdk.AdViews.draw.DrawAdBase;
import com.dordevel.ffadsdk.AdViews.draw.DrawAdListener;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

public class ToutiaoDrawAd extends DrawAdBase {

    public ToutiaoDrawAd(Context context, int sdkSlotIndex, String appId, String adId, AdItem adItem, DrawAdListener listener) {
        super(context, sdkSlotIndex, appId, adId, adItem, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        // The config is rebuilt and TTAdSdk.init runs on every call. Init uses the application
        // context from AppContext, while the ad native below uses this unit's context.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(adItem.getSdkInfo().getSdkAppId())
                .useTextureView(true)
                .appName(ScreenUtils.getAppLabel(context))
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(AppContext.isDebug())
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(AppContext.getContext(), config);
        // An ad count of 1 matches the load listener, which keeps only the first returned ad
        // anyway.
        AdSlot mAdSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(adItem.getSdkInfo().getSdkAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTDrawAdNative = ttAdManager.createAdNative(context);
        // The load listener keeps this unit so its callbacks can set feedAd and call succeed,
        // onDataProcessed or onLoadError.
        mTTDrawAdNative.loadDrawFeedAd(mAdSlot,new ToutiaoDrawLoadListener(this));
    }
}
