/*
 * Receives splash load results for a ToutiaoSplashAd: errors and timeouts become FFAdError code
 * 10006, and a successful load puts the splash view into the container, marks success and attaches
 * TtSplashInteractionListener.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.support.annotation.MainThread;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

class TtSplashLoadListener implements TTAdNative.SplashAdListener{
    final ToutiaoSplashAd splashAd;
    TtSplashLoadListener(ToutiaoSplashAd toutiaoSplashAd) {
        this.splashAd = toutiaoSplashAd;
    }
    @MainThread
    @Override
    public void onError(int i, String s) {
        splashAd.onLoadError(new FFAdError(10006, splashAd.adUnitId,i,s));
    }

    @MainThread
    @Override
    public void onTimeout() {
        // A timeout carries SDK code 0 because the callback supplies none.
        splashAd.onLoadError(new FFAdError(10006, splashAd.adUnitId, 0,"开屏超时"));
    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        Logger.debug( "开屏广告请求成功");
        if (ttSplashAd != null) {
            final View splashView = ttSplashAd.getSplashView();
            if (splashView != null && splashAd.container != null) {
                // Clears the container first so that the splash view is its only child.
                splashAd.container.removeAllViews();
                splashAd.container.addView(splashView);
                // succeed runs before the interaction listener is attached, so show and click
                // events are wired only after success is reported.
                splashAd.succeed();
                ttSplashAd.setSplashInteractionListener(new TtSplashInteractionListener(this));
            } else {
                splashAd.onLoadError(new FFAdError(10006, splashAd.adUnitId, 0,"开屏getSplashView返回为空"));
            }
        } else {
            splashAd.onLoadError(new FFAdError(10006, splashAd.adUnitId, 0,"开屏返回为空"));
        }
    }
}
