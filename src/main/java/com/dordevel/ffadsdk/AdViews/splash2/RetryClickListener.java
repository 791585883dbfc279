/*
 * Handed to the click dispatcher by SplashClickListener; its click closes the LocalSplashAd
 * reached through the outer listener's host.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SplashClickListener host;
    RetryClickListener(SplashClickListener host){
        this.host = host;
    }

    @Override
    public void onClick(View view){
        host.host.closeSplash(host.host.context);
    }
}
