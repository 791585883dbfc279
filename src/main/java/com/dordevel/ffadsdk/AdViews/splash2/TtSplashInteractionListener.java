/*
 * Handles interaction events for a loaded splash, reaching the ad through the load listener that
 * attached it: clicks are tracked and then notified, a show records an impression and starts the
 * timer, and both skip and time-over release the ad.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dordevel.ffadsdk.Common.util.Logger;

class TtSplashInteractionListener implements TTSplashAd.AdInteractionListener {
    final TtSplashLoadListener loadListener;
    TtSplashInteractionListener(TtSplashLoadListener ttSplashInteractionListener) {
        this.loadListener = ttSplashInteractionListener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        loadListener.splashAd.trackClick();
        loadListener.splashAd.notifyClick();
    }
    @Override
    public void onAdShow(View view, int i) {
        Logger.debug("开屏广告展示成功");
        // Success was already reported by TtSplashLoadListener before this listener was attached,
        // so a show does not call succeed.
        loadListener.splashAd.trackImpression();
        loadListener.splashAd.startTimeoutTimer();
    }

    @Override
    public void onAdSkip() {
        Logger.debug( "onAdSkip ============== ");
        loadListener.splashAd.release();
    }

    @Override
    public void onAdTimeOver() {
        Logger.debug( "onAdTimeOver =========");
        loadListener.splashAd.release();
    }
}
