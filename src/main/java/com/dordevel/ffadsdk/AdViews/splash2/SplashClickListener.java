/*
 * Handles a tap on the local splash by tracking the click and notifying the app. A click type of
 * "1" then closes the splash. Any other type passes the model to AdClickDispatcher with a closing
 * RetryClickListener.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.view.View;

import com.dordevel.ffadsdk.Common.jump.AdClickDispatcher;

class SplashClickListener implements View.OnClickListener {
    final LocalSplashAd host;
    SplashClickListener(LocalSplashAd host){
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.trackClick();
        host.notifyClick();

        if (!host.onAdResponseSuccess().equals("1")) {
            AdClickDispatcher clickListener = AdClickDispatcher.getInstance();

            clickListener.handleClickWithListener(host.context, host.model, new RetryClickListener(this));
        } else {
            host.closeSplash(host.context);
        }

    }
}
