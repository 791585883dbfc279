/*
 * Maps QQ unified banner callbacks onto QqAdView: no-ad becomes an FFAdError 10007 carrying the
 * platform code and message, a receive reports success, and exposure, click and close drive
 * tracking and the matching BaseAdView notifiers. The overlay and leave-application callbacks do
 * nothing.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.dordevel.ffadsdk.ad.FFAdError;

class QqAdListener implements UnifiedBannerADListener {
    final QqAdView adView;

    QqAdListener(QqAdView qqAdView) {
        this.adView = qqAdView;
    }

    @Override
    public void onNoAD(AdError error) {
        FFAdError adError2 = new FFAdError(10007, adView.adUnitId, error.getErrorCode(), error.getErrorMsg());
        adView.onLoadError(adError2);
    }

    @Override
    public void onADReceive() {
        // 加载成功
        if (!adView.completed) {
            // Skipped once the unit is completed, so further receive callbacks do not reach
            // succeed or the listener.
            adView.succeed();
            adView.onDataProcessed();
        }
    }

    @Override
    public void onADExposure() {
        adView.trackImpression();
        adView.release();
    }

    @Override
    public void onADClosed() {
        adView.startTimeoutTimer();
    }

    @Override
    public void onADClicked() {
        adView.trackClick();
        adView.onAdResponseSuccess();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
