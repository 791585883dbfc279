/*
 * Express ad loader for a position id given at construction: load creates a NativeExpressAD sized
 * full width with automatic height, opens landing pages in the inner browser and requests one ad.
 * reloadAd builds it through start on first use and later only requests again.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.tallatix.android.component.ad.callback.AbstractNativeExpressListener;
import com.tallatix.android.component.ad.callback.SwitchListener;
import com.tallatix.android.component.log.core.AppLogger;

public class ExpressAdProvider extends BaseGdtAd {

    private static final boolean ENABLED = SWITCH_ENABLED;
    private AbstractNativeExpressListener listener;
    private NativeExpressAD expressAd;
    private String posId;

    public ExpressAdProvider(String posId, SwitchListener advertSwitch, Activity activity, ViewGroup container, AbstractNativeExpressListener listener) {
        super(advertSwitch, activity, container);
        this.listener = listener;
        this.posId = posId;
    }

    @Override
    public void load() {
        // Each load call replaces the previous NativeExpressAD instance.
        expressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", getPosId(), listener);
        expressAd.setBrowserType(BrowserType.Inner);
        expressAd.loadAD(1);
        AppLogger.info("Load native gdt advert init.");
    }

    public void initAd() {
        start();
    }

    public void reloadAd() {
        // If the slot is disabled, start skips load, so expressAd stays null and every reloadAd
        // retries start and reports false again.
        if(expressAd == null){
            initAd();
        } else {
            expressAd.loadAD(1);
        }
        AppLogger.info("Load native gdt advert reload.");
    }

    @Override
    public boolean isEnabled() {
        return ENABLED;
    }

    @Override
    public String getPosId() {
        return posId;
    }
}
