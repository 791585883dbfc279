/*
 * Receives the server response for loadAd and records the request time. It then picks the AdInfo
 * whose ad id and style match the request and the loader's type, stores it on the loader and
 * starts the waterfall; any mismatch is reported as error 10005.
 */
package com.dordevel.ffadsdk.ad;

import com.dordevel.ffadsdk.request.callback.AdResultListener;
import com.dordevel.ffadsdk.request.response.AdInfo;
import com.dordevel.ffadsdk.request.response.AppAdResponse;

import java.util.ArrayList;

class AdRequestCallback implements AdResultListener {
    final AdLoader loader;
    final String appIdda;
    final String adId2;

    AdRequestCallback(final AdLoader loader, final String appIdda, final String adId2) {
        this.loader = loader;
        this.appIdda = appIdda;
        this.adId2 = adId2;
    }

    @Override
    public void onAdLoaded(AppAdResponse response) {
        loader.recordRequestTime(true);
        // appIdda is non-null because loadAd rejects empty ids; a different app id in the response
        // is treated as no match.
        if (appIdda.equals(response.getAppId())) {
            ArrayList<AdInfo> ads = response.getAds();
            Boolean flag = false;
            for (int index = 0; index < ads.size(); index++) {
                AdInfo ad = ads.get(index);
                String slotidget = ad.getAdId();
                if (!slotidget.equals(adId2)) {
                    continue;
                }
                // An INFORMATION_FLOW loader accepts the style INFORMATION_FLOW or INFO_FLOW;
                // every other loader needs an exact style match.
                if ("INFORMATION_FLOW".equals(loader.adType)) {
                    if ("INFORMATION_FLOW".equals(ad.getStyleType()) || "INFO_FLOW".equals(ad.getStyleType())) {
                        loader.adInfo = ad;
                        flag = true;
                    }
                } else if (loader.adType.equals(ad.getStyleType())) {
                    flag = true;
                    loader.adInfo = ad;
                }
                // The loop stops at the first entry with the requested ad id even when its style
                // does not match, so a later entry with the same id is never checked and the
                // result is 10005.
                break;
            }
            if (flag) {
                loader.onDataProcessed();
            } else {
                loader.onLoadError(new FFAdError(10005));
            }
        } else {
            loader.onLoadError(new FFAdError(10005));
        }
    }

    @Override
    public void onAdError(FFAdError error) {
        // The error is passed on before the request time is recorded.
        loader.onLoadError(error);
        loader.recordRequestTime(false);
    }
}
