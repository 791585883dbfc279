/*
 * Click handler for self-rendered ads: it records the click, sends the app's click notice, then
 * hands the parsed click info to AdClickDispatcher.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.view.View;

import com.dordevel.ffadsdk.Common.jump.AdClickDispatcher;

class SelfRenderClickListener implements View.OnClickListener {
    final SelfRenderNativeAd ownerAd;

    SelfRenderClickListener(SelfRenderNativeAd ownerAd) {
        this.ownerAd = ownerAd;
    }

    @Override
    public void onClick(View view) {
        ownerAd.trackClick();
        ownerAd.startTimeoutTimer();
        AdClickDispatcher.getInstance().handleClick(ownerAd.context, ownerAd.adData);
    }

}
