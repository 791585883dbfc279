/*
 * Translates interstitial SDK events into the owning view's steps. A received ad signals success
 * and processed data, and no ad becomes a 10007 load error with the vendor code and message.
 * Exposure tracks the impression, a click is tracked, and closing notifies the listener.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

class GdtInterstitialListener implements UnifiedInterstitialADListener {

    final GdtInterstitialAdView adView;

    GdtInterstitialListener(GdtInterstitialAdView view) {
        adView = view;
    }

    @Override
    public void onADReceive() {
        adView.succeed();
        adView.onDataProcessed();
    }

    @Override
    public void onNoAD(AdError adError) {
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        adView.trackImpression();
        adView.release();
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
    public void onADClosed() {
        adView.callback.onClosed();
        // The SDK ad is destroyed only after the listener hears of the close.
        adView.gdtAd.destroy();
    }
}
