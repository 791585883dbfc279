/*
 * Loads a splash from the bytedance open-ad SDK into the container, sizing the request to the
 * space available. The overridden cancelTimeoutTimer initialises the SDK with the ad item's app id
 * and then checks the container's height. If the layout-params height or the measured height
 * exceeds 30% of the screen height, it calls loadSplashAd at once. Otherwise it registers a
 * ViewHeightListener on the global layout with those numbers. Load results go to
 * TtSplashLoadListener. The loaded flag, set only by stop, makes a later resume report close.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.AdViews.splash.SplashAdBase;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 头条开屏广告
 */

public class ToutiaoSplashAd extends SplashAdBase {

    // 加载广告状态
    private Boolean requesting = false;
    /**
     * Set only by stop; a later resume then calls release.
     */
    private boolean loaded;
    // 头条广告加载器
    private TTAdNative adNative;
    // 加载超时时间
    private int timeout = 3000;

    public ToutiaoSplashAd(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener, ViewGroup containerView) {
        super(context, slotIndex, appId, adId, adItem, listener, containerView);
    }

    @Override
    protected void cancelTimeoutTimer(){
        super.cancelTimeoutTimer();

        TTAdConfig config = (new TTAdConfig.Builder())
                .appId(adItem.getSdkInfo().getSdkAppId())
                .useTextureView(false)
                .appName(ScreenUtils.getAppLabel(this.context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(AppContext.isDebug())
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
        // 初始化头条广告
        TTAdSdk.init(AppContext.getContext(), config);

        // loadSplashAd uses adNative, and it is assigned only here.
        this.adNative = TTAdSdk.getAdManager().createAdNative(this.context);
        // 屏幕宽
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        // 最小高度：屏幕高的 0.3
        long screenHeight = Math.round((double) ScreenUtils.getScreenHeight(this.context) * 0.3);

        Logger.debug("viewGroup - width" + screenWidth + " height:" + this.container.getHeight() + " LayoutParamsHeight:" + this.container.getLayoutParams().height + " minHeight:" + screenHeight);

        // For example, a 2000 px tall screen gives a 600 px threshold, so a 1200 px layout-params
        // height on a 1080 px wide screen loads at 1080×1200 at once. MATCH_PARENT and
        // WRAP_CONTENT are negative and never pass this check.
        if (container.getLayoutParams().height > screenHeight) {
            this.loadSplashAd(screenWidth, this.container.getLayoutParams().height);
            return;
        }

        // Falls back to the measured height, which is 0 before the container has been laid out.
        if (container.getHeight() > screenHeight) {
            this.loadSplashAd(screenWidth, this.container.getHeight());
            return;
        }

        // 容器高度不足时等布局完成再加载
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightListener(this, screenHeight, screenWidth));


    }

    /**
     * requesting is set on the first call and never cleared here, so later calls, such as from the
     * layout listener, send no second request.
     */
    void loadSplashAd(int width, int height) {
        Logger.debug("穿山甲splash 容器宽高 - width" + width + " height:" + height);
        if (!this.requesting) {
            this.requesting = true;

            // adId 代码位id
            AdSlot slot = (new AdSlot.Builder())
                    .setCodeId(adItem.getSdkInfo().getSdkAdId())
                    .setSupportDeepLink(true)
                    //传入期望的开屏广告View的宽度和高度
                    .setImageAcceptedSize(width, height)
                    .build();
            // The load uses the 3000 ms timeout field.
            this.adNative.loadSplashAd(slot, new TtSplashLoadListener(this), timeout);
        }

    }

    /**
     * Reports close only after stop has been called; pause does nothing.
     */
    @Override
    public void resume(){
        if (this.loaded) {
            release();
        }
    }

    @Override
    public void pause(){
    }

    @Override
    public void stop() {
        this.loaded = true;
    }

}
