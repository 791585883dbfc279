/*
 * Common base for every splash implementation, holding the container, the app listener and the
 * autoResume flag. SplashAdHolder sets that flag right after construction. Each notification
 * method forwards to the listener only while the listener is non-null and released is false, so
 * callbacks arriving after release are dropped. Subclasses supply resume, pause and stop for the
 * manager's lifecycle calls.
 */
package com.dordevel.ffadsdk.AdViews.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 开屏
 *
 */

abstract public class SplashAdBase extends AdUnit {
    protected AdEventListener listener;

    public ViewGroup container;
    /**
     * Boxed flag that stays null until SplashAdHolder.buildSplashAd assigns it.
     */
    public Boolean autoResume;
    public Context context;

    public SplashAdBase(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener, ViewGroup container){
        super(context, slotIndex, appId, adId, adItem);
        this.context = context;
        this.listener = listener;
        this.container = container;
    }

    /**
     * Default empty strings for the manager's title and description accessors; LocalSplashAd
     * overrides both.
     */
    public String onDataProcessed() {
        return "";
    }

    public String onAdResponseSuccess() {
        return "";
    }

    /**
     * 通知广告关闭
     */
    public void release(){
        // Reports onAdClose to the app while not yet released; this method does not set released
        // itself.
        if (listener != null && !released){
            Logger.debug("开屏回调广告关闭");
            listener.onAdClose();
        }
    }


    /**
     * Reports onAdDisplay; vendor subclasses call it once their ad has shown.
     */
    public void startTimeoutTimer(){
        // 展示
        if (listener != null && !released){
            Logger.debug("开屏回调展示成功");
            listener.onAdDisplay();
        }
    }

    public void notifyClick(){
        if (listener != null && !released){
            Logger.debug("开屏回调展示点击");
            listener.onAdClick();
        }
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

}
