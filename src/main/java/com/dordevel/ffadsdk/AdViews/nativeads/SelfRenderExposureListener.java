/*
 * Visibility callback attached by SelfRenderNativeView. It calls trackImpression on the owner when
 * the container reports visible and does nothing when it becomes invisible.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

class SelfRenderExposureListener implements  VisibilityTrackingView.ExposureListener{

    final SelfRenderNativeView owner;

    SelfRenderExposureListener(SelfRenderNativeView nativeView) {
        this.owner = nativeView;
    }

    @Override
    public void onVisible() {
        owner.trackImpression();
    }

    @Override
    public void onInvisible() {

    }
}
