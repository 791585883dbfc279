/*
 * Splash ad loader: when start finds it enabled, load creates a SplashAD from the activity, skip
 * view, shared app id, splash position id, listener and the timeout constant.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.tallatix.android.component.ad.callback.SwitchListener;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * Desction: 开屏广告
 */

public class SplashAdProvider extends BaseGdtAd {

    public static final String SPLASH_POS_ID = "YOUR_GDT_SPLASH_POS_ID";
    private static final boolean ENABLED = BaseGdtAd.SWITCH_ENABLED;
    private static final int TIMEOUT_MS = 3000;
    private SplashAD splashAd;
    private View skipView;
    private SplashADListener listener;

    public SplashAdProvider(Activity activity, ViewGroup container, View skipView,
                            SwitchListener callback,
                            SplashADListener listener) {
        super(callback, activity, container);
        this.skipView = skipView;
        this.listener = listener;
    }

    /**
     * The skip view is captured when load builds the SplashAD, so it must be set before start;
     * changing it later does not affect an ad already built.
     */
    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    public View getSkipView() {
        return skipView;
    }

    @Override
    public void load() {
        splashAd = new SplashAD(activity, skipView, getAppId(), getPosId(), listener, TIMEOUT_MS);
    }

    @Override
    public boolean isEnabled() {
        // Logs the switch on every call, including the one made by start.
        AppLogger.info("reader-app", "Splash Advert switch enable: " + ENABLED);
        return ENABLED;
    }

    @Override
    public String getPosId() {
        return SPLASH_POS_ID;
    }


}
