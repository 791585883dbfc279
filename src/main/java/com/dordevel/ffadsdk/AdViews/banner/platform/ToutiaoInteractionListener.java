/*
 * Routes express ad interaction events to the owning ToutiaoAdView through
 * ToutiaoNativeAdListener: clicks and shows do the tracking and BaseAdView notifiers, render
 * failure is reported via notifyResult, and render success publishes the view.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.ad.FFAdError;

class ToutiaoInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final ToutiaoNativeAdListener adListener;

    ToutiaoInteractionListener(ToutiaoNativeAdListener nativeAdListener) {
        this.adListener = nativeAdListener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        adListener.adView.trackClick();
        adListener.adView.onAdResponseSuccess();
    }

    @Override
    public void onAdShow(View view, int i) {
        adListener.adView.trackImpression();
        adListener.adView.release();
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // Success was reported on load, so the render failure goes through notifyResult.
        adListener.adView.notifyResult(false, new FFAdError(10007, adListener.adView.adUnitId, i, s));
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // 渲染成功
        adListener.adView.expressView = view;
        adListener.adView.onDataProcessed();

    }
}
