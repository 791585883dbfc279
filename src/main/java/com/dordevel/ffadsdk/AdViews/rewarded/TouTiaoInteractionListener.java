/*
 * Relays playback events of a loaded TouTiao reward video to TouTiaoRewardAd, reached through the
 * load listener's owner field, so they arrive at the app's AdListener.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

class TouTiaoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    final TouTiaoRewardListener owner;

    TouTiaoInteractionListener(TouTiaoRewardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        this.owner.owner.trackImpression();
        this.owner.owner.startTimeoutTimer();
        this.owner.owner.notifyPause();
    }

    @Override
    public void onAdVideoBarClick() {
        this.owner.owner.trackClick();
        this.owner.owner.notifyDestroy();
    }

    @Override
    public void onAdClose() {
        this.owner.owner.notifyClose();
    }

    @Override
    public void onVideoComplete() {
        this.owner.owner.notifyComplete();
    }

    @Override
    public void onVideoError() {
        // Playback failure goes to notifyResult with false rather than through onLoadError.
        this.owner.owner.notifyResult(false, new FFAdError(10007, this.owner.owner.adUnitId, 0, "视频播放失败"));
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String s) {
        // The reward is passed on whatever verify says; the flag, amount and text are only logged.
        this.owner.owner.notifyStop();
        Logger.debug("b" + verify + " i" + amount + " s" + s);
    }

    @Override
    public void onSkippedVideo() {
        // Skipping is reported the same way as closing.
        this.owner.owner.notifyClose();
    }
}
