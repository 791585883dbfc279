/*
 * Handles taps on the template container: it tracks the click, calls onAdResponseSuccess, which
 * forwards to the listener's onExpose, then hands adInfo to AdClickDispatcher for the click
 * action.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import android.view.View;

import com.dordevel.ffadsdk.Common.jump.AdClickDispatcher;

class TemplateClickListener implements View.OnClickListener {
    final TemplateAdView adView;

    TemplateClickListener(TemplateAdView templateAdView) {
        this.adView = templateAdView;
    }

    @Override
    public void onClick(View v) {
        adView.trackClick();
        adView.onAdResponseSuccess();
        AdClickDispatcher.getInstance().handleClick(adView.context, adView.adInfo);
    }
}
