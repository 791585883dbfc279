/*
 * Turns a self-rendered native ad's exposure, error and click events into calls on the owning
 * UnifiedNativeAd. Exposure records an impression and then releases it. An error reports failure
 * as FFAdError 10007 with the SDK code and message. A click starts the timeout timer and records a
 * click.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class NativeEventListener implements NativeADEventListener {
    final UnifiedNativeAd owner;

    NativeEventListener(UnifiedNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onADExposed() {
        this.owner.trackImpression();
        this.owner.release();
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onADError(AdError adError) {
        this.owner.notifyResult(false, new FFAdError(10007, this.owner.adUnitId, adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADClicked() {
        this.owner.startTimeoutTimer();
        this.owner.trackClick();
    }
}
