/*
 * Relays a rendered express ad's interaction events to TTInteractionAdView. Dismissal notifies the
 * listener, and a click is tracked then reported through onAdResponseSuccess. A show tracks the
 * impression then releases, and a render failure reports error 10007 with the vendor code and
 * message.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.ad.FFAdError;

class TTInteractionListener implements TTNativeExpressAd.AdInteractionListener {

    final TTInteractionAdView adView;

    TTInteractionListener(TTInteractionAdView view) {
        adView = view;
    }

    @Override
    public void onAdDismiss() {
        adView.callback.onClosed();
    }

    @Override
    public void onAdClicked(View view, int i) {
        adView.trackClick();
        adView.onAdResponseSuccess();
    }

    @Override
    public void onAdShow(View view, int i) {
        adView.trackImpression();
        adView.release();
    }

    /**
     * Success was already signalled on load, so a render failure goes through notifyResult.
     */
    @Override
    public void onRenderFail(View view, String s, int i) {
        adView.notifyResult(false, new FFAdError(10007, adView.adUnitId, i, s));
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {

    }
}
