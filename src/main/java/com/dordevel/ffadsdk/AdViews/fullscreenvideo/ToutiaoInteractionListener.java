/*
 * Relays the show, bar-click, close, completion and skip events of a bytedance full-screen video
 * to base-class calls on the owning ToutiaoFullScreenVideoAd. It is attached only just before the
 * ad is shown.
 */
package com.dordevel.ffadsdk.AdViews.fullscreenvideo;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class ToutiaoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final ToutiaoFullScreenVideoAd adView;

    ToutiaoInteractionListener(ToutiaoFullScreenVideoAd adView) {
        this.adView = adView;
    }

    @Override
    public void onAdShow() {
        adView.startTimeoutTimer();
        adView.trackImpression();
    }

    @Override
    public void onAdVideoBarClick() {
        adView.release();
        adView.trackClick();
    }

    @Override
    public void onAdClose() {
        adView.notifyAdClick();
    }

    @Override
    public void onVideoComplete() {
        adView.notifyVideoStart();
    }

    @Override
    public void onSkippedVideo() {
        adView.notifyAdShow();
    }
}
