/*
 * Links a FeedAdView's visibility tracking to its BaseAdView: exposure triggers the owner's
 * impression tracking, and release sends the close notification to the listener.
 */
package com.dordevel.ffadsdk.AdViews.core;

import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

/**
 * 广告可见性变化回调
 * 用于处理广告曝光和关闭事件
 */
class AdViewCallback implements VisibilityTrackingView.ExposureListener {
    final BaseAdView owner;
    AdViewCallback(BaseAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onExposed() {
        owner.trackImpression();
    }


    @Override
    public void onRelease() {
        owner.notifyClosed();
    }
}
