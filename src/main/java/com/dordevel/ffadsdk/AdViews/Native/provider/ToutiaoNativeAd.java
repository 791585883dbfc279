/*
 * Native ad unit backed by the ByteDance feed-ad SDK. Its cancelTimeoutTimer override initialises
 * the SDK with the slot's app id, then requests one feed ad, whose result ToutiaoFeedAdListener
 * writes into feedAd and adList. setVideoListener and bindViews act only once feedAd is set, so
 * both must follow a successful load.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdBase;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeVideoCallback;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeAd extends NativeAdBase {
    /**
     * Created on the first successful load and cleared on each later one; it is also the list
     * handed to the app.
     */
    ArrayList<NativeAdData> adList;
    private TTAdNative adNative;
    /**
     * Null until a load succeeds.
     */
    TTFeedAd feedAd;

    public ToutiaoNativeAd(Context context, int index, String appId, String adUnitId, AdItem slot, NativeAdListener listener) {
        super(context, index, appId, adUnitId, slot, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        // The request starts only after the base step runs.
        super.cancelTimeoutTimer();
        // The SDK is initialised on every load with the application context from AppContext, debug
        // mode following AppContext.isDebug(). One ad is then requested with images sized 640 by
        // 320, and the listener keeps this unit so the results land in feedAd and adList.
        TTAdSdk.init(AppContext.getContext(),
                new TTAdConfig.Builder().appId(adItem.getSdkInfo().getSdkAppId())
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName(ScreenUtils.getAppLabel(context)) //应用名
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示 true:支持
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(AppContext.isDebug())
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .build());
        //创建adNative
        adNative = TTAdSdk.getAdManager().createAdNative(this.context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getSdkInfo().getSdkAdId())
                .setSupportDeepLink(true) //是否支持DeepLink
                .setImageAcceptedSize(640, 320)
                .setAdCount(1) //请求广告数量
                .build();
        //请求信息流广告
        adNative.loadFeedAd(adSlot, new ToutiaoFeedAdListener(this));
    }

    @Override
    public void setVideoListener(NativeVideoCallback listener) {
        // Only video-mode ads (image mode 5) that have a view get the listener; for them the
        // duration is reported at once.
        if ((this.feedAd != null) && (this.feedAd.getImageMode() == 5) && (this.feedAd.getAdView() != null)) {
            this.feedAd.setVideoAdListener(new FeedVideoListener(this, listener));
            listener.onVideoDurationReady(feedAd.getVideoDuration());
        }
    }

    @Override
    public void bindViews(FFNativeViewContainer rootView, List<View> clickableViews, NativeAdInteractionListener listener) {
        super.setInteractionListener(listener);
        if (feedAd != null) {
            // With no clickable views nothing is registered; the same list serves as both the
            // click views and the creative views.
            if (clickableViews.size() > 0) {
                feedAd.registerViewForInteraction(rootView, clickableViews, clickableViews, new AdInteractionAdapter(this));
            }

        }
    }
}
