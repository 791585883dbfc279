/*
 * Bridges a native ad SDK's interaction callbacks to the owning ToutiaoNativeAd. Creative clicks
 * and ordinary clicks both start its timeout timer and record a click. A show event releases it
 * and records an impression. Callbacks with a null ad are ignored.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * 广告交互类事件监听器
 * 负责监听广告的点击和展示行为。
 */
class AdInteractionAdapter implements TTNativeAd.AdInteractionListener {
    final ToutiaoNativeAd nativeAd;

    AdInteractionAdapter(ToutiaoNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            nativeAd.startTimeoutTimer();
            nativeAd.trackClick();
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            nativeAd.startTimeoutTimer();
            nativeAd.trackClick();
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null) {
            nativeAd.release();
            nativeAd.trackImpression();
        }
    }
}
