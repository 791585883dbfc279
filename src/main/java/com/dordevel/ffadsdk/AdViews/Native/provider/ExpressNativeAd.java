/*
 * Loads and shows one template-rendered native ad from a third-party SDK, on top of NativeAdBase.
 * Loading starts when cancelTimeoutTimer is called: after the base cancel, it builds the SDK
 * request from the slot's app and ad ids and asks for one ad. ExpressAdListener then stores the
 * returned view in expressView. bindViews records the interaction listener and renders that view,
 * and onAdResponseSuccess destroys it, so both do nothing until a load has succeeded.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdBase;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeVideoCallback;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 广点通原生广告 - 模板渲染
 */
public class ExpressNativeAd extends NativeAdBase {

    private NativeExpressAD expressAd;
    /**
     * Package-private so that ExpressAdListener can set it; it stays null until the first
     * successful load.
     */
    NativeExpressADView expressView;

    public ExpressNativeAd(Context context, int platform, String adId, String adUnitId, AdItem slot, NativeAdListener listener) {
        super(context, platform, adId, adUnitId, slot, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        Logger.debug("开始调用广点通" + adItem.getSdkInfo().getSdkAppId() + "-" + adItem.getSdkInfo().getSdkAdId());
        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new ExpressAdListener(this);
        // Full width and content height, so the template view fills its container horizontally and
        // sizes itself vertically.
        ADSize adSize = new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expressAd = new NativeExpressAD(context, adSize, adItem.getSdkInfo().getSdkAppId(), adItem.getSdkInfo().getSdkAdId(), nativeExpressADListener);
        expressAd.setVideoOption(new com.qq.e.ads.cfg.VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Requests exactly one ad; ExpressAdListener keeps only the first result in any case.
        expressAd.loadAD(1);
    }

    @Override
    public void setVideoListener(NativeVideoCallback callback) {
    }

    @Override
    public void bindViews(FFNativeViewContainer container, List<View> clickableViews, NativeAdInteractionListener adInteractionListener) {
        super.setInteractionListener(adInteractionListener);
        if (expressView != null) {
            expressView.render();
        }
    }

    @Override
    public void onDataProcessed() {
    }

    @Override
    public void onAdResponseSuccess() {
        if (expressView != null) {
            expressView.destroy();
        }
    }
}
