/*
 * Turns Gdt native ad events for an AbstractLocalRenderAdvertView into its page callbacks, all
 * with platform code 1. Exposure goes to onPageFlipped, click goes to onPageReset and error goes
 * to onPageSelected. Each is then logged with the view's ad type name, and status changes are
 * ignored.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.component.log.core.AppLogger;

class NativeAdEventAdapter implements NativeADEventListener {

    final AbstractLocalRenderAdvertView view;

    NativeAdEventAdapter(AbstractLocalRenderAdvertView advertView) {
        view = advertView;
    }

    @Override
    public void onADExposed() {
        // The callback runs before the log line, so logging never delays the report.
        view.onPageFlipped(1);
        AppLogger.info("On " + view.getAdTypeName() + " advert onADExposed");
    }

    @Override
    public void onADClicked() {
        view.onPageReset(1);
        AppLogger.info("On " + view.getAdTypeName() + " gdt advert onADClicked");
    }

    @Override
    public void onADError(AdError adError) {
        view.onPageSelected(1);
        AppLogger.info("On " + view.getAdTypeName() + " gdt advert onADError error code :"
                        + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged() {

    }
}
