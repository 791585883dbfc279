package com.dordevel.ffadsdk.AdViews.rewardvideo;

/**
 * Reward video events, raised by RewardVideoAdBase and RewardVideoLoader until the ad is released.
 */
public interface AdListener {
    void onAdLoad();

    void onVideoCached();

    void onAdShow();

    void onAdExpose();

    void onReward();

    void onAdClick();

    void onVideoComplete();

    void onAdClose();

    void onError(int errorCode, String errorMessage);
}
