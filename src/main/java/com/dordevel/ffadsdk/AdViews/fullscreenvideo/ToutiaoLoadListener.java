/*
 * Receives the bytedance load result for a ToutiaoFullScreenVideoAd. A failure becomes an
 * FFAdError carrying the SDK's code and message. A loaded ad is stored on the view for the later
 * show, and the cached callback is passed on separately.
 */
package com.dordevel.ffadsdk.AdViews.fullscreenvideo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

class ToutiaoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    final ToutiaoFullScreenVideoAd adView;

    ToutiaoLoadListener(ToutiaoFullScreenVideoAd adView) {
        this.adView = adView;
    }

    @Override
    public void onError(int code, String message) {
        Logger.info("调用穿山甲失败");
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, code, message));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        adView.fullScreenVideoAd = ad;
        adView.succeed();
        adView.onDataProcessed();
    }

    @Override
    public void onFullScreenVideoCached() {
        adView.onAdResponseSuccess();
    }
}
