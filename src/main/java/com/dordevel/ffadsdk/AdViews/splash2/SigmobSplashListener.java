/*
 * Maps WindSplashADListener callbacks to its SigmobSplashAd: success with an impression and the
 * timer, errors as code 10007, click tracking, and release.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

class SigmobSplashListener implements WindSplashADListener {
    final SigmobSplashAd owner;
    SigmobSplashListener(SigmobSplashAd owner){
        this.owner = owner;
    }

    public void a() {
        owner.succeed();
        owner.trackImpression();
        owner.startTimeoutTimer();
    }

    /**
     * Uses the SDK error's code but the separate string s as the message.
     */
    public void a(WindAdError windAdError, String s) {
        owner.onLoadError(new FFAdError(10007,owner.adUnitId, windAdError.getErrorCode(), s));
    }

    public void b() {
        owner.trackClick();
        owner.notifyClick();
    }

    public void c() {
        owner.release();
    }
}
