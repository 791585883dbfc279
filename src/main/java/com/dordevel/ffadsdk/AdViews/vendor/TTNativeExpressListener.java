/*
 * Receives the load result for TTInteractionAdView: a failure becomes a 10007 load error with the
 * vendor code and message, and a successful load is stored, signalled and rendered.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.List;

class TTNativeExpressListener implements TTAdNative.NativeExpressAdListener {

    final TTInteractionAdView adView;

    TTNativeExpressListener(TTInteractionAdView view) {
        adView = view;
    }

    @Override
    public void onError(int i, String s) {
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, i, s));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // An empty result is reported as a load error.
        if (list == null || list.size() == 0) {
            adView.onLoadError(new FFAdError(10007, adView.adUnitId, 0, "no ad returned"));
            return;
        }
        // Only the first ad is used, matching the single ad requested; success and processed data
        // are signalled before binding and rendering.
        adView.expressAd = list.get(0);
        adView.succeed();
        adView.onDataProcessed();

        adView.bindExpressAd(adView.expressAd);
        adView.expressAd.render();
    }
}
