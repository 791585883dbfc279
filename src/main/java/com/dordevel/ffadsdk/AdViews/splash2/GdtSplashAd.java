/*
 * Splash ad that, once the base timeout timer is cancelled, fetches a SplashAD into the container,
 * and uses the dismissed flag so that release happens only after both the SDK's dismiss and an
 * activity resume, with pause resetting the wait.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.splash.SplashAdBase;
import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.splash.SplashAD;

/**
 * 广点通开屏
 */

public class GdtSplashAd extends SplashAdBase{
    private int splashTimeout = 3000;
    private boolean dismissed = false;

    public GdtSplashAd(Context context, int appId, String adId, String adId2,AdItem adItem, AdEventListener adEventListener, ViewGroup container) {
        super(context, appId, adId,adId2,adItem, adEventListener, container);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        // The context must be an Activity or the cast throws ClassCastException; splashTimeout is
        // passed as the fetch timeout.
        new SplashAD((Activity) context, adItem.getSdkInfo().getSdkAppId(), adItem.getSdkInfo().getSdkAdId(), new GdtSplashListener(this), splashTimeout).fetchAndShowIn(container);
    }

    /**
     * From false, the first call only sets the flag and the second releases; e.g. pause, then
     * dismiss sets the flag, then resume finds it set and releases.
     */
    final void tryFinish(){
        if(dismissed){
            this.release();
        }else {
            dismissed = true;
        }
    }
    @Override
    public void resume() {
        if (autoResume) {
            if(dismissed) {
                tryFinish();
            }
            dismissed = true;
        }
    }

    @Override
    public void pause() {
        dismissed = false;
    }

    @Override
    public void stop() {

    }

}
