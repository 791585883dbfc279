/*
 * Visibility callback for a bound Baidu ad: when the container is exposed it hands the container
 * to the stored Baidu item, sends the app's one-time exposure notice through release, and records
 * the impression. The release event does nothing.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

class BaiduExposureCallback implements VisibilityTrackingView.ExposureListener {
    final BaiduNativeAd ownerAd;
    final FFNativeViewContainer container;

    BaiduExposureCallback(BaiduNativeAd ownerAd, FFNativeViewContainer container) {
        this.ownerAd = ownerAd;
        this.container = container;
    }

    @Override
    public void onExposed() {
        ownerAd.baiduAd.a(container);
        ownerAd.release();
        ownerAd.trackImpression();
    }

    @Override
    public void onRelease() {
    }

}
