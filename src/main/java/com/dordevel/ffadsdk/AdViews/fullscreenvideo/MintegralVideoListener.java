/*
 * Forwards Mintegral interstitial video callbacks to the owning MintegralFullScreenVideoAd, as one
 * base-class call or a pair of calls per callback. Both error callbacks build the same FFAdError,
 * with 10007 and -1 as its codes.
 */
package com.dordevel.ffadsdk.AdViews.fullscreenvideo;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;

class MintegralVideoListener implements InterstitialVideoListener {

    final MintegralFullScreenVideoAd adView;

    MintegralVideoListener(MintegralFullScreenVideoAd adView) {
        this.adView = adView;
    }


    public void a(String unitId) {
        adView.succeed();
        adView.onDataProcessed();
    }

    public void c(String errorMessage) {
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, -1, errorMessage));
    }

    public void a() {
        adView.trackImpression();
        adView.startTimeoutTimer();
    }

    /**
     * Left empty, so this callback reaches no method of the ad.
     */
    public void g(String unitId) {

    }

    /**
     * The boolean is not read, so true and false notify the ad the same way.
     */
    public void a(boolean completed) {
        adView.notifyAdClick();
    }

    public void d(String errorMessage) {
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, -1, errorMessage));
    }

    public void e(String unitId) {
        adView.release();
        adView.trackClick();
    }

    public void f(String unitId) {
        adView.notifyVideoStart();
    }

    public void b(String unitId) {
        adView.onAdResponseSuccess();
    }
}
