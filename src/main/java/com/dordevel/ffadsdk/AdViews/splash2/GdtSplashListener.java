/*
 * Forwards SplashAD callbacks to its GdtSplashAd: presentation marks success and starts the timer,
 * clicks and exposures are tracked, and a missing ad becomes an FFAdError with code 10007 plus the
 * SDK's code and message.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

class GdtSplashListener implements SplashADListener {
    final GdtSplashAd owner;
    GdtSplashListener(GdtSplashAd owner){
        this.owner = owner;
    }
    @Override
    public void onADDismissed() {
        // With autoResume, release waits for the second step of tryFinish; without it, release
        // happens at once.
        if (owner.autoResume) {
            owner.tryFinish();
        } else {
            owner.release();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        owner.onLoadError(new FFAdError(10007,owner.adUnitId, adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADPresent() {
        owner.succeed();
        owner.startTimeoutTimer();
    }

    @Override
    public void onADClicked() {
        owner.trackClick();
        owner.notifyClick();
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {
        owner.trackImpression();
    }
}
