/*
 * Receives the result of a TouTiao reward-video load for TouTiaoRewardAd: a loaded ad is stored
 * and wired for playback events, caching marks it ready, and errors become error 10007 with the
 * vendor code.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dordevel.ffadsdk.ad.FFAdError;

class TouTiaoRewardListener implements TTAdNative.RewardVideoAdListener {

    final TouTiaoRewardAd owner;

    TouTiaoRewardListener(TouTiaoRewardAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, code, message));
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        this.owner.ttRewardAd = ad;
        // The interaction listener is attached before release tells the app the ad has loaded.
        this.owner.ttRewardAd.setRewardAdInteractionListener(new TouTiaoInteractionListener(this));
        this.owner.succeed();
        this.owner.release();
    }

    @Override
    public void onRewardVideoCached() {
        this.owner.notifyLoaded();
    }
}
