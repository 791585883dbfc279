/*
 * Defers loading the splash until layout gives the container a height above the splashTimeout
 * field, then loads once with that height and unregisters itself.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.view.ViewTreeObserver;

class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ToutiaoSplashAd toutiaoSplashAd;
    final long splashTimeout;
    final int splashWeight;

    ViewHeightListener(ToutiaoSplashAd toutiaoSplashAd,long splashTimeout, int splashWeight) {
        this.toutiaoSplashAd = toutiaoSplashAd;
        this.splashTimeout = splashTimeout;
        this.splashWeight = splashWeight;
    }
    @Override
    public void onGlobalLayout() {
        // Compared as long; e.g. splashTimeout 0 with height 1920 calls loadSplashAd(splashWeight,
        // 1920), while height 0 waits for a later layout.
        if(toutiaoSplashAd.container.getHeight() > splashTimeout) {
            toutiaoSplashAd.loadSplashAd(splashWeight, toutiaoSplashAd.container.getHeight());
            toutiaoSplashAd.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
