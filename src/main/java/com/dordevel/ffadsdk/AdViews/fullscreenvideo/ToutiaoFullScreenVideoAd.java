/*
 * Wraps a full-screen video from the bytedance open ad SDK for the full-screen ad base. The
 * overridden cancelTimeoutTimer first runs the base step, then initializes TTAdSdk with the
 * configured app id. It then asks an ad-native object for one full-screen video for the configured
 * code id, with ToutiaoLoadListener receiving the result. That listener stores the loaded ad in
 * fullScreenVideoAd. bindInteractionListener then attaches a ToutiaoInteractionListener to that ad
 * and shows it.
 */
package com.dordevel.ffadsdk.AdViews.fullscreenvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenAd.FullScreenInteractionListener;
import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenAdBase;
import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenListener;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 头条全屏视频广告
 */

public class ToutiaoFullScreenVideoAd extends FullScreenAdBase {

    private TTAdNative adNative;

    /**
     * Package-private so ToutiaoLoadListener can store the loaded ad here; it stays null until
     * that load callback runs.
     */
    TTFullScreenVideoAd fullScreenVideoAd;

    public ToutiaoFullScreenVideoAd(Context context, int slotIndex, String appId, String adId, AdItem adItem,
                                    FullScreenListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        // Init is given the global AppContext context, while createAdNative below is given the
        // context passed to the constructor.
        TTAdSdk.init(AppContext.getContext(), new TTAdConfig.Builder().appId(adItem.getSdkInfo().getSdkAppId())
                .useTextureView(true)
                .appName(ScreenUtils.getAppLabel(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(AppContext.isDebug())
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The code id comes from the item's SDK info, and exactly one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getSdkInfo().getSdkAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .setAdCount(1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new ToutiaoLoadListener(ToutiaoFullScreenVideoAd.this));
    }

    @Override
    public void bindInteractionListener(Activity activity, FullScreenInteractionListener exposureListener) {
        super.bindInteractionListener(activity, exposureListener);
        // If no ad has loaded yet, nothing is shown, and no callback or log reports it.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new ToutiaoInteractionListener(ToutiaoFullScreenVideoAd.this));
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }
}
