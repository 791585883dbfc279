/*
 * Relays RewardVideoAD events to QqRewardAd and so to the app's AdListener: load success releases
 * the ad, caching makes it ready and may play a pending show, and vendor errors become error 10007
 * carrying the vendor's own code and message.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

class QqRewardListener implements RewardVideoADListener {

    final QqRewardAd owner;

    QqRewardListener(QqRewardAd owner) {
        this.owner = owner;
    }

    @Override
    public void onADLoad() {
        this.owner.succeed();
        this.owner.release();
    }

    @Override
    public void onVideoCached() {
        // Only here does the ad become ready; onADLoad alone does not let show play it.
        this.owner.notifyLoaded();
    }

    @Override
    public void onADShow() {
        this.owner.startTimeoutTimer();
    }

    @Override
    public void onADExpose() {
        this.owner.trackImpression();
        this.owner.notifyPause();
    }

    @Override
    public void onReward() {
        this.owner.notifyStop();
    }

    @Override
    public void onADClick() {
        this.owner.trackClick();
        this.owner.notifyDestroy();
    }

    @Override
    public void onVideoComplete() {
        this.owner.notifyComplete();
    }

    @Override
    public void onADClose() {
        this.owner.notifyClose();
    }

    @Override
    public void onError(AdError adError) {
        this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, adError.getErrorCode(), adError.getErrorMsg()));
    }
}
