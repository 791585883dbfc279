/*
 * Load callback for Gdt unified native ads in the reader view. Both outcomes tell the reporter
 * that the Gdt load has finished. A loaded list has each non-null ad cached on the view, while an
 * empty result reports an error with platform code 1 and logs the SDK's reason when one is given.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.component.log.core.AppLogger;

import java.util.List;

/**
 * 广点通三方广告加载回调
 */
class UnifiedAdLoadListener
        implements NativeADUnifiedListener {

    final ReaderAdvertView view;

    UnifiedAdLoadListener(ReaderAdvertView advertView) {
        view = advertView;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        try {
            // This runs inside the try, so if it throws, no ads from this batch are cached and
            // only the error is logged.
            view.reporter.onGdtLoadFinished();
            if (adList == null) {
                AppLogger.info("On " + view.getPageTag() + " advert NativeUnifiedADData, List is empty.");
            } else {
                int size = adList.size();
                // Null entries are skipped, so the logged size can be larger than the number of
                // ads cached.
                for (int i = 0; i < size; i++) {
                    NativeUnifiedADData ad = adList.get(i);
                    if (ad != null) {
                        view.cacheGdtAd(ad);
                    }
                }
                AppLogger.info("On " + view.getPageTag() + " advert NativeUnifiedADData, List size: " + adList.size());
            }
        } catch (Exception e) {
            AppLogger.error("load " + view.getPageTag() + " NativeUnifiedADData advert error, the message is: " +
                        e.getMessage());
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A successful load never reaches onPageSelected; only this no-ad path reports an error.
        view.onPageSelected(1);
        view.reporter.onGdtLoadFinished();
        // A null AdError still counts as finished and reported; only the log line is skipped.
        if (adError != null) {
            AppLogger.info("On " + view.getPageTag() + " gdt advert onNoAD, " + adError.getErrorMsg() + " " +
                        adError.getErrorCode());
        }
    }
}
