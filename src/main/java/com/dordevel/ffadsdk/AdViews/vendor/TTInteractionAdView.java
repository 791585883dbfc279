/*
 * Loads and shows an interaction express ad through the com.bytedance openadsdk SDK.
 * cancelTimeoutTimer runs the base step, initialises the SDK and requests one ad.
 * TTNativeExpressListener stores the result in expressAd, signals success, calls bindExpressAd and
 * renders it. TTInteractionListener then reports show, click, dismiss and render failure back to
 * this view, and showAd displays expressAd once it is set.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.AdViews.loader.AbstractAdView;
import com.dordevel.ffadsdk.AdViews.loader.AdEventListener;
import com.dordevel.ffadsdk.Common.util.DensityUtils;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

public class TTInteractionAdView extends AbstractAdView {

    private TTAdNative adNative;
    /**
     * Set by TTNativeExpressListener from the first loaded ad; null until a non-empty load.
     */
    TTNativeExpressAd expressAd;
    AdEventListener callback;

    /**
     * Called by the load listener before render, so show, click and dismiss events already have a
     * listener.
     */
    void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTInteractionListener(this));
        // 下载类广告（交互类型4）额外监听下载事件
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTDownloadListener(this));
        }
    }

    public TTInteractionAdView(Context context, int orientation,
                        String adapter, String id, AdItem adItem, AdEventListener listener)
    {
        super(context, orientation, adapter, id, adItem, listener);
        callback = listener;
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

        String appId = adItem.getSdkInfo().getSdkAppId();
        String codeId = adItem.getSdkInfo().getSdkAdId();

        // The SDK is initialised on each call with the application context, the item's app id and
        // the host app label.
        TTAdSdk.init(AppContext.getApplicationContext(), new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false) //使用SurfaceView
                .appName(ScreenUtils.getAppLabel(context))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build());

        adNative = TTAdSdk.getAdManager().createAdNative(context);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(DensityUtils.px2dp(context, ScreenUtils.getScreenWidth(context)), 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        // The slot above asks for a single ad whose express width is the screen width passed
        // through DensityUtils.px2dp and whose height is 0; the result arrives in
        // TTNativeExpressListener.
        adNative.loadInteractionExpressAd(adSlot, new TTNativeExpressListener(this));
    }

    @Override
    public void showAd(Activity activity) {
        //在获取到广告后展示
        if (expressAd != null) {
            expressAd.showInteractionExpressAd(activity);
        }
    }
}
