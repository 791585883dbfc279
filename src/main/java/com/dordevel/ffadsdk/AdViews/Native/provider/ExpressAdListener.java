/*
 * Receives load, render, exposure and click events for a template-rendered native ad and reports
 * them to the owning ExpressNativeAd. On a non-empty load it stores the first view on the owner,
 * wraps it in a single NativeAdData and hands that one-item list to the owner. Empty loads,
 * no-fill and render failures become FFAdError code 10007 for the owner's ad unit. Exposure
 * records an impression and then releases the owner, and a click records a click and starts its
 * timeout timer.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

class ExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    final ExpressNativeAd owner;

    ExpressAdListener(ExpressNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
        if (nativeExpressADViews != null && !nativeExpressADViews.isEmpty()) {
            ArrayList<NativeAdData> nativeAdDataList = new ArrayList<>();
            NativeAdData nativeAdData = new NativeAdData();
            nativeAdData.setType(0);
            // Only the first returned view is used and any others are dropped; the owner requests
            // a single ad anyway. The stored view is what the owner later renders and destroys.
            owner.expressView = nativeExpressADViews.get(0);
            nativeAdData.setAdView(owner.expressView);
            nativeAdData.setAdTag(owner.adId);
            nativeAdDataList.add(nativeAdData);
            // The extra text is set after the item is added to the list, and the owner still sees
            // it because the list holds the same object.
            nativeAdData.setExtraText(owner.adItem.getIconText());
            owner.handleAdsLoaded(nativeAdDataList);
            owner.notifyAdLoaded(nativeAdDataList);

        } else {
            // A null or empty list has no SDK error to copy, so it is reported with code 0 and a
            // fixed message.
            this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, 0, "加载失败"));
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        //rendrFail
        this.owner.notifyResult(false, new FFAdError(10007, this.owner.adUnitId, 0, "渲染失败"));
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        this.owner.trackImpression();
        this.owner.release();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        this.owner.trackClick();
        this.owner.startTimeoutTimer();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, adError.getErrorCode(), adError.getErrorMsg()));
    }

}
