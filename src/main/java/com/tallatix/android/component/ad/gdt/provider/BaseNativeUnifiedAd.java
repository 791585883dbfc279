/*
 * Native unified loader base: load only creates the NativeUnifiedAD once with the listener,
 * without requesting anything, and reloadAd asks it for getAdCount ads, building it through start
 * first if needed.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.tallatix.android.component.ad.callback.SwitchListener;
import com.tallatix.android.component.log.core.AppLogger;

public abstract class BaseNativeUnifiedAd extends BaseGdtAd {
    private static final boolean ENABLED = SWITCH_ENABLED;
    private static final int DEFAULT_AD_COUNT = 1;
    private NativeUnifiedAD nativeAd;
    private NativeADUnifiedListener listener;

    public BaseNativeUnifiedAd(SwitchListener callback,
                               Activity activity,
                               ViewGroup container,
                               NativeADUnifiedListener listener) {
        super(callback, activity, container);
        this.listener = listener;
    }

    @Override
    public void load() {
        // Later load calls reuse the existing instance, so the listener and ids are fixed at first
        // creation.
        if(nativeAd == null) {
            nativeAd = new NativeUnifiedAD(activity, getAppId(), getPosId(), listener);
        }
    }

    public void reloadAd() {
        if(nativeAd == null) {
            start();
        }
        // Each call issues a new request.
        nativeAd.loadData(getAdCount());
        AppLogger.info("Load reader native gdt advert reload.");
    }

    /**
     * Defaults to one ad per request; subclasses may override it.
     */
    protected int getAdCount() {
        return DEFAULT_AD_COUNT;
    }

    @Override
    public boolean isEnabled() {
        return ENABLED;
    }
}
