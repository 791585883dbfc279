/*
 * Shows a GDT splash advert and reports how it ends to a splash callback. init builds the SplashAD
 * with this class as its listener, starts fetching into the container and starts a 2000 ms
 * countdown. Whichever comes first, the timer or an SDK callback, decides the result. A timeout,
 * no advert, a click or an SDK dismissal each end in dismiss, which stops the timer and tells the
 * callback to dismiss. The shared timedOut flag makes a present that arrives after a timeout do
 * nothing.
 */
package com.tallatix.android.component.ad.sdk.controller.gdt;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertSplashCallbackImpl;
import com.tallatix.android.component.log.core.AppLogger;

public class TDSplashGdtAdvertController extends TDBaseGdtAdvertController implements SplashADListener {

    private static final boolean SPLASH_SWITCH = ENABLE;
    /**
     * 请求超时时间
     */
    private static final int FETCH_DELAY = 3000;

    private SplashAD splashAD;

    private View skipView;

    private CountDownTimer mTimer;

    /**
     * onFinish sets this flag and onADPresent reads it, so a late advert cannot report success
     * after failure was already shown.
     */
    private boolean timedOut;

    ITDAdvertSplashCallbackImpl callback;

    public TDSplashGdtAdvertController(Activity activity, ViewGroup viewGroup, View skipView,
                                       ITDAdvertSplashCallbackImpl callback, String appId, String posId) {
        super(activity, viewGroup);
        this.skipView = skipView;
        this.callback = callback;
        this.appId = appId;
        this.posId = posId;
    }


    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    public View getSkipView() {
        return skipView;
    }

    @Override
    public void init() {
        // FETCH_DELAY passes 3000 ms to the SDK as its own fetch limit; the local timer started
        // next gives up after 2000 ms.
        splashAD = new SplashAD(activity, skipView, getAppId(), getPosId(), this, FETCH_DELAY);
        splashAD.fetchAndShowIn(viewGroup);
        initTime();
    }


    private void initTime() {
        timedOut = false;
        // Counts 2000 ms in 1000 ms ticks; onTick is empty, and only onFinish acts.
        mTimer = new CountDownTimer(2 * 1000, 1000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                timedOut = true;
                AppLogger.info("reader-app", "TDSplash fetch advert time out.");
                callback.displayFailSplashBehavior();
                dismiss();
            }
        }.start();
    }


    private void cancelTimer() {
        if (mTimer != null) mTimer.cancel();
    }


    @Override
    public boolean enable() {
        AppLogger.info("reader-app", "Splash Advert switch enable: " + SPLASH_SWITCH);
        return SPLASH_SWITCH;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public void onADDismissed() {
        AppLogger.info("reader-app", "Splash advert onADDismissed");
        callback.setSkipViewVisibility(false);
        dismiss();
    }

    @Override
    public void onNoAD(AdError adError) {
        AppLogger.info("reader-app", String.format("Splash advert LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(), adError.getErrorMsg()));
        callback.displayFailSplashBehavior();
        dismiss();
    }

    @Override
    public void onADPresent() {
        AppLogger.info("reader-app", "Splash advert SplashADPresent");
        // Once the timer has fired, the failure behaviour and dismiss have already run, so
        // reporting success here would contradict them.
        if (timedOut) return;
        try {
            // The timer is cancelled first, so it cannot flag a timeout after success is reported.
            // Any exception from the callback is logged and swallowed.
            cancelTimer();
            callback.displaySuccessSplashBehavior();
            callback.setSkipViewVisibility(true);
        } catch (Exception ignored) {
            AppLogger.error("reader-app", "Splash advert onADPresent error, the message: " + ignored.getMessage());
        }

    }

    @Override
    public void onADClicked() {
        AppLogger.info("reader-app", "Splash advert onADClicked");
        callback.clickSplashBehavior();
        dismiss();
    }

    @Override
    public void onADTick(long l) {
        // Passes the SDK's countdown value to the callback unchanged, when a callback is set.
        if (callback != null) callback.onAdSkip(l);
    }

    @Override
    public void onADExposure() {
    }


    /**
     * Every ending path calls this; cancelTimer does nothing when no timer was started.
     */
    final void dismiss() {
        cancelTimer();
        if (callback != null) callback.dismiss();
    }
}
