/*
 * Bridges GDT native express advert callbacks to a NativeGdtAdvertView. Each callback first runs
 * the superclass handler, then updates the wrapped view, then logs the event tagged with the
 * view's advert position. A load places the first returned ad into the view's container and
 * renders it. Render, failure and click results go to the view's page methods with the argument 1,
 * and close calls setAdShown(true).
 */
package com.tallatix.android.component.ad.gdt.view;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.component.ad.callback.AbstractNativeExpressListener;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.AdvertPosition;

import java.util.List;

/**
 * Advert callback listener implement for gdt advert.
 */
class GdtAdvertListener extends AbstractNativeExpressListener {
    /**
     * The view whose container, expressView and page methods every callback here reads or changes.
     */
    final NativeGdtAdvertView advertView;

    GdtAdvertListener(NativeGdtAdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        super.onRenderSuccess(nativeExpressADView);
        advertView.setAdShown(false);
        advertView.onPageFlipped(1);
        AppLogger.info("On " + AdvertPosition.getPositionTag(advertView.getAdType()) + " gdt advert onRenderSuccess.");
    }

    @Override
    public void onNoAD(AdError adError) {
        super.onNoAD(adError);
        advertView.onPageSelected(1);
        AppLogger.info("On " + AdvertPosition.getPositionTag(advertView.getAdType()) + " gdt advert onNoAD.");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        super.onADLoaded(adList);
        // releaseAd runs while expressView still refers to the previous ad. Only the first ad in
        // the list is kept, and it is added to the container before render is called.
        advertView.releaseAd();
        advertView.expressView = adList.get(0);
        advertView.container.addView(advertView.expressView);
        advertView.expressView.render();
        AppLogger.info("On " + AdvertPosition.getPositionTag(advertView.getAdType()) + " gdt advert onADLoaded.");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        super.onADClicked(nativeExpressADView);
        advertView.onPageReset(1);
        AppLogger.info("On " + AdvertPosition.getPositionTag(advertView.getAdType()) + " gdt advert onADClicked.");
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        super.onRenderFail(nativeExpressADView);
        advertView.onPageSelected(1);
        AppLogger.info("On " + AdvertPosition.getPositionTag(advertView.getAdType()) + " gdt advert onRenderFail.");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        super.onADClosed(nativeExpressADView);
        advertView.setAdShown(true);
        AppLogger.info("On " + AdvertPosition.getPositionTag(advertView.getAdType()) + " gdt advert onADClosed.");
    }
}
