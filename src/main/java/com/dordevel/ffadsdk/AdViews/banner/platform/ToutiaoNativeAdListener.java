/*
 * Handles the Toutiao express ad load result: errors become FFAdError 10007 with the platform
 * code, and on success the first ad gets interaction, dislike and optional download listeners
 * before rendering.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.List;

class ToutiaoNativeAdListener implements TTAdNative.NativeExpressAdListener {
    final ToutiaoAdView adView;

    ToutiaoNativeAdListener(ToutiaoAdView toutiaoAdView) {
        this.adView = toutiaoAdView;
    }

    @Override
    public void onError(int code, String message) {
        // 加载失败
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, code, message));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

        // 加载成功
        if (ads == null || ads.size() == 0) {
            // A null or empty list returns without success or error, so the unit reports nothing.
            return;
        }
        // Success is reported here, before render; only the first ad in the list is used.
        adView.succeed();
        TTNativeExpressAd rootAd = ads.get(0);
        if (rootAd != null) {
            rootAd.setSlideIntervalTime(30 * 1000);
            rootAd.setExpressInteractionListener(new ToutiaoInteractionListener(this));
            // setDislikeCallback takes an Activity, so the unit's context must be one or this cast
            // throws ClassCastException.
            rootAd.setDislikeCallback((Activity) adView.context, new ToutiaoDislikeListener(this));
            rootAd.render();
            if (rootAd.getInteractionType() == 4) {

                rootAd.setDownloadListener(new ToutiaoDownloadListener(this));
            }
        }

    }
}
