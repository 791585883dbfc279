/*
 * Passes Csj native ad interactions in the reader view to its page callbacks with platform code 2.
 * Both click kinds report through onPageReset and a show reports through onPageFlipped, with each
 * event logged under the view's page tag.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 穿山甲广告事件回调监听
 */
class TtAdInteractionListener
        implements TTNativeAd.AdInteractionListener {

    final ReaderAdvertView view;

    TtAdInteractionListener(ReaderAdvertView advertView) {
        view = advertView;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // The parameter hides the field, so this.view is the reader view.
        AppLogger.info("On " + this.view.getPageTag() + " advert onAdClicked");
        this.view.onPageReset(2);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        this.view.onPageReset(2);
        AppLogger.info("On " + this.view.getPageTag() + " advert onAdCreativeClick");
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        view.onPageFlipped(2);
        AppLogger.info("On " + view.getPageTag() + " advert onAdShow");
    }
}
