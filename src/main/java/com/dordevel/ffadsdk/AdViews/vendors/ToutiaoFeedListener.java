/*
 * Handles the Toutiao feed load. An error or an empty list becomes error 10007 on the owner.
 * Otherwise the first ad fills adData, the view is built and registered for clicks and shows, and
 * then the loaded list and exposure are reported.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.List;

class ToutiaoFeedListener implements TTAdNative.FeedAdListener {
    final ToutiaoAdView owner;

    ToutiaoFeedListener(ToutiaoAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i, String s) {
        owner.onLoadError(new FFAdError(10007, owner.adUnitId, i, s));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ad) {
        if (ad == null || ad.isEmpty()) {
            Logger.errorText("toutiao FeedAdLoaded: ad is empty!");
            owner.onLoadError(new FFAdError(10007,
                    owner.adUnitId, 0,"返回广告列表为空"));
            return;
        }
        TTFeedAd bindAd = ad.get(0);
        owner.handleFeedAd(bindAd);
        owner.succeed();
        owner.initAdView();
        if (owner.adView != null) {
            // adView is passed as both arguments. The interaction listener keeps this feed
            // listener so it can reach the owner.
            bindAd.registerViewForInteraction(owner.adView, owner.adView, new ToutiaoInteractionListener(this));
            owner.onAdResponseSuccess();
            owner.startTimeoutTimer();
        }
    }
}
