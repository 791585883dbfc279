/*
 * Exposure callback for template banners: onExposed calls release, which forwards to the
 * listener's onShow, before tracking the impression; onRelease does nothing.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

class TemplateCloseListener implements VisibilityTrackingView.ExposureListener {
    final TemplateAdView adView;

    TemplateCloseListener(TemplateAdView templateAdView) {
        this.adView = templateAdView;
    }

    @Override
    public void onExposed() {
        adView.release();
        adView.trackImpression();
    }

    @Override
    public void onRelease() {


    }
}
