/*
 * Forwards Mintegral reward-video callbacks to MintegralRewardAd, which relays them to the app's
 * AdListener; both error callbacks report error 10007 with vendor code -1 and the vendor's
 * message.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.mintegral.msdk.out.ai;

class MintegralRewardListener implements ai {

    final MintegralRewardAd owner;

    MintegralRewardListener(MintegralRewardAd owner) {
        this.owner = owner;
    }

    @Override
    public void a(String unitId) {
        this.owner.notifyLoaded();
    }

    @Override
    public void b(String unitId) {
        // release is what delivers onAdLoad to the app listener; readiness comes separately
        // through a(String).
        this.owner.succeed();
        this.owner.release();
    }

    @Override
    public void c(String error) {
        this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, -1, error));
    }

    @Override
    public void a() {
        this.owner.trackImpression();
        this.owner.notifyPause();
    }

    @Override
    public void a(boolean completed, String name, float amount) {
        // The reward flag, name and amount are ignored; only the close event is passed on.
        this.owner.notifyClose();
    }

    @Override
    public void d(String error) {
        this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, -1, error));
    }

    @Override
    public void e(String unitId) {
        this.owner.trackClick();
        this.owner.notifyDestroy();
    }

    @Override
    public void f(String unitId) {
        this.owner.notifyComplete();
        this.owner.notifyStop();
    }

    @Override
    public void g(String unitId) {
    }
}
