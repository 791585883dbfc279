/*
 * Forwards Sigmob rewarded-video callbacks to the owning SigmobRewardVideoAd. The string-argument
 * callbacks map one-to-one onto base-class calls on the ad. The two WindAdError callbacks, like c,
 * report a load error.
 */
package com.dordevel.ffadsdk.AdViews.fullscreenvideo;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

/**
 * sigmob全屏激励视频监听回调
 */

class SigmobRewardListener implements WindRewardedVideoAdListener {


    final SigmobRewardVideoAd adView;

    SigmobRewardListener(SigmobRewardVideoAd adView) {
        this.adView = adView;
    }

    public void a(String placementId) {
        adView.succeed();
        adView.onDataProcessed();
    }

    public void b(String placementId) {
        adView.onAdResponseSuccess();
    }

    /**
     * Only a message arrives here, so -1 fills the vendor-code slot of FFAdError, unlike the two
     * WindAdError overloads below.
     */
    public void c(String message) {
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, -1, message));
    }

    public void d(String placementId) {
        adView.trackImpression();
        adView.startTimeoutTimer();
    }

    public void e(String placementId) {
        adView.notifyVideoStart();
    }

    public void f(String placementId) {
        adView.release();
        adView.trackClick();
    }

    /**
     * Neither the reward info nor the placement id is read.
     */
    public void a(WindRewardInfo rewardInfo, String placementId) {
        adView.notifyAdClick();
    }

    /**
     * Passes the SDK error's own code into FFAdError in place of -1, while the first code stays
     * 10007.
     */
    public void a(WindAdError error, String message) {
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, error.getErrorCode(), message));
    }

    public void b(WindAdError error, String message) {
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, error.getErrorCode(), message));
    }
}
