/*
 * Visibility callback attached by BaiduNativeView. When the container becomes visible it passes
 * the container to baiduAd.a and then calls trackImpression; becoming invisible does nothing.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

class ExposureListener implements  VisibilityTrackingView.ExposureListener {
    final BaiduNativeView owner;

    ExposureListener(BaiduNativeView owner) {
        this.owner = owner;
    }

    @Override
    public void onVisible() {
        owner.baiduAd.a(owner.adView);
        owner.trackImpression();
    }

    @Override
    public void onInvisible() {

    }
}
