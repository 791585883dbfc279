/*
 * Visibility callback for self-rendered ads: on exposure it sends the app's one-time exposure
 * notice through release and records the impression; the release event is ignored.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

class SelfRenderExposureCallback implements VisibilityTrackingView.ExposureListener {
    final SelfRenderNativeAd ownerAd;

    SelfRenderExposureCallback(SelfRenderNativeAd ownerAd) {
        this.ownerAd = ownerAd;
    }

    @Override
    public void onExposed() {
        ownerAd.release();
        ownerAd.trackImpression();
    }

    @Override
    public void onRelease() {
    }

}
