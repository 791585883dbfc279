/*
 * Base for GDT loaders holding the activity, container and switch callback; subclasses supply
 * load, isEnabled and getPosId while the app id is shared. start asks isEnabled, calls load only
 * when it is true, then always reports the result to the callback.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.tallatix.android.component.ad.callback.AdLoader;
import com.tallatix.android.component.ad.callback.SwitchListener;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * Desction: 广点通广告基类
 */

public abstract class BaseGdtAd implements AdLoader {

    private static final String APP_ID = "YOUR_GDT_APP_ID";
    public static final boolean SWITCH_ENABLED = true;

    protected Activity activity;
    protected ViewGroup container;
    private SwitchListener callback;

    public BaseGdtAd(SwitchListener callback, Activity activity, ViewGroup container) {
        this.callback = callback;
        this.activity = activity;
        this.container = container;
    }

    public void start() {
        AppLogger.info("reader-app", "Base gdt advert switch enable: " + SWITCH_ENABLED);
        boolean advertSwitch = isEnabled();
        if (advertSwitch) {
            load();
        }
        // Runs even when disabled, so the callback must not be null.
        callback.onSwitchChanged(advertSwitch);
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

}
