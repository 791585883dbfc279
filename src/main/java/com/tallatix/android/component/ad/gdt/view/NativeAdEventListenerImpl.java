/*
 * Sends Gdt native ad events for the reader view to its page callbacks with platform code 1.
 * Exposure goes to onPageFlipped, click goes to onPageReset and error goes to onPageSelected, and
 * each is logged under the view's page tag. Status changes are ignored.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 广点通三方广告事件回调监听
 */
class NativeAdEventListenerImpl
        implements NativeADEventListener {

    final ReaderAdvertView view;

    NativeAdEventListenerImpl(ReaderAdvertView advertView) {
        view = advertView;
    }

    @Override
    public void onADExposed() {
        view.onPageFlipped(1);
        AppLogger.info("On " + view.getPageTag() + " advert onADExposed");
    }

    @Override
    public void onADClicked() {
        view.onPageReset(1);
        AppLogger.info("On " + view.getPageTag() + " gdt advert onADClicked");
    }

    @Override
    public void onADError(AdError adError) {
        view.onPageSelected(1);
        // The error code and message come straight from the SDK's AdError.
        AppLogger.info("On " + view.getPageTag() + " gdt advert onADError error code :"
                + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged() {
    }
}
