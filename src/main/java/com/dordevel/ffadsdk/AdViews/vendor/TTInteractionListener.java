package com.dordevel.ffadsdk.AdViews.vendor;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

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
     * Render results are not reported; success was already signalled on load.
     */
    @Override
    public void onRenderFail(View view, String s, int i) {

    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {

    }
}
