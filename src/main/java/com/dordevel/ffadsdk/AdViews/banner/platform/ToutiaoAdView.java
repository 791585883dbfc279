/*
 * Banner unit backed by the bytedance open ad SDK: its cancelTimeoutTimer override initialises the
 * SDK with the item's platform app id, requests a banner express ad sized to the screen width and
 * passes results to a ToutiaoNativeAdListener. The rendered view arrives later through
 * ToutiaoInteractionListener, which stores it in expressView.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dordevel.ffadsdk.AdViews.banner.AdViewListener;
import com.dordevel.ffadsdk.AdViews.banner.BaseAdView;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.util.DensityUtils;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

public class ToutiaoAdView extends BaseAdView {

    private TTAdNative adNative;
    /**
     * Package-visible so ToutiaoInteractionListener can set it after a successful render; null
     * before that.
     */
    View expressView;

    public ToutiaoAdView(Context context, int index, String appId, String adId, AdItem item, AdViewListener adViewListener) {
        super(context, index, appId, adId, item, adViewListener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        String appId = adItem.getSdkInfo().getSdkAppId();
        String appCode = adItem.getSdkInfo().getSdkAdId();

        // TTAdSdk.init runs on every load, using the application context from AppContext and the
        // app label from ScreenUtils.
        TTAdSdk.init(AppContext.getContext(), new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName(ScreenUtils.getAppLabel(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());


        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Screen width comes in pixels and is converted to dp for the express view size; the
        // height is passed as 0f.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        AdSlot adSlot = new AdSlot
                .Builder()
                .setCodeId(appCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(context, screenWidth), 0f)
                .build();

        adNative.loadBannerExpressAd(adSlot, new ToutiaoNativeAdListener(this));

    }

    @Override
    public View getView() {
        return expressView;

    }
}
