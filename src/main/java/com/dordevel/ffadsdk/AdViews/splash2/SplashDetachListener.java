/*
 * Stops the LocalSplashAd countdown through getCurrentAdId when its container leaves the window,
 * then unregisters itself; attach events are ignored.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.view.View;

class SplashDetachListener implements View.OnAttachStateChangeListener {
    final LocalSplashAd host;
    SplashDetachListener(LocalSplashAd host){
        this.host = host;
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view){
        host.getCurrentAdId();
        host.container.removeOnAttachStateChangeListener(this);
    }

}
