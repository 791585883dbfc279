/*
 * Dislike callback for Toutiao banners: choosing a dislike option calls startTimeoutTimer, which
 * forwards to the listener's onClose; cancelling does nothing.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class ToutiaoDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final ToutiaoNativeAdListener adListener;

    ToutiaoDislikeListener(ToutiaoNativeAdListener nativeAdListener) {
        this.adListener = nativeAdListener;
    }

    @Override
    public void onSelected(int i, String s) {
        adListener.adView.startTimeoutTimer();
    }

    @Override
    public void onCancel() {

    }
}
