/*
 * Forwards rewarded-video SDK callbacks to the owning RewardedVideoAd, turning each into the
 * host's lifecycle, notification and tracking calls. Every callback receives the placement id. The
 * three failure paths build an FFAdError with code 10007, the host's ad unit id and that placement
 * id.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import com.dordevel.ffadsdk.ad.FFAdError;

class RewardedVideoCallback implements WindRewardedVideoAdListener {
    final RewardedVideoAd host;
    RewardedVideoCallback(RewardedVideoAd host){
        this.host = host;
    }

    @Override
    public void a(String placementId){
        host.succeed();
        host.release();
    }

    @Override
    public void b(String placementId){
        host.notifyLoaded();
    }

    @Override
    public void c(String placementId){
        // No error object is passed here, so the vendor code field is set to -1.
        host.onLoadError(new FFAdError(10007, host.adUnitId, -1, placementId));
    }

    @Override
    public void d(String placementId){
        host.trackImpression();
        host.notifyPause();
    }

    @Override
    public void e(String placementId){
        host.notifyComplete();
        host.notifyStop();
    }

    @Override
    public void f(String placementId){
        host.trackClick();
        host.notifyDestroy();
    }

    @Override
    public void a(WindRewardInfo windRewardInfo, String placementId){
        host.notifyClose();

    }

    @Override
    public void a(WindAdError error, String placementId){
        // The vendor error code is copied into the FFAdError. A null error would throw here.
        host.onLoadError(new FFAdError(10007, host.adUnitId, error.getErrorCode(), placementId));
    }

    @Override
    public void b(WindAdError error, String placementId){
        // Same mapping as the other error callback: code 10007, with the vendor's error code
        // copied through.
        host.onLoadError(new FFAdError(10007, host.adUnitId, error.getErrorCode(), placementId));
    }

}
