/*
 * Close-button handler for LocalSplashAd; closeSplash with the host's context cancels the
 * countdown and reports close.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.view.View;

import com.dordevel.ffadsdk.Common.util.Logger;

class CloseClickListener implements View.OnClickListener {
    final LocalSplashAd host;
    CloseClickListener(LocalSplashAd host){
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("splash closeed");
        host.closeSplash(host.context);
    }
}
