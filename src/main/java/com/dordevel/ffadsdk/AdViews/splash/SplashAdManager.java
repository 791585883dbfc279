/*
 * Public entry point the host app uses for splash ads. Each load call replaces the held
 * SplashAdHolder with a new one bound to the given activity, container and listener, then starts
 * loading. resume, pause and stop record a tag on the holder and forward to the current splash
 * unit, and do nothing before a unit exists. getAdDesc and getAdTitle expose the current unit's
 * strings, or empty strings when there is none.
 */
package com.dordevel.ffadsdk.AdViews.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

/**
 * 开屏管理类
 */

public class SplashAdManager extends BaseAdWrapper<SplashAdHolder> {

    public SplashAdManager(Context context) {
        super(context);
    }

    /**
     * Returns the unit's onAdResponseSuccess value, which for a local splash is its click type.
     */
    public String getAdDesc() {
        return ad == null ? "" : ad.onAdResponseSuccess();
    }

    /**
     * Returns the unit's onDataProcessed value, which for a local splash is its click-through.
     */
    public String getAdTitle() {
        return ad == null ? "" : ad.onDataProcessed();
    }

    @Deprecated
    public static SplashAdManager newInstance(Context context) {

        return new SplashAdManager(context);
    }

    /**
     * 加载广告
     * @param activity 宿主页面
     * @param appId sdk初始化appid
     * @param adId 广告ID
     * @param viewGroup 广告容器
     * @param listener 广告回调接口
     */
    public void loadSplashAd(Activity activity, String appId, String adId, ViewGroup viewGroup, AdEventListener listener) {
        // Defaults autoResume to false, so BaiduSplashAd's resume then changes nothing.
        this.loadSplashAdOpt(activity, appId, adId, viewGroup, listener, false);
    }

    /**
     * 加载广告
     * @param activity 宿主页面
     * @param appId sdk初始化appid
     * @param adId 广告ID
     * @param viewGroup 广告容器
     * @param listener 广告回调接口
     * @param autoResume 是否自动恢复
     */
    public void loadSplashAdOpt(Activity activity, String appId, String adId, ViewGroup viewGroup, AdEventListener listener, boolean autoResume) {
        // A new holder per call, so the tag and the current unit start fresh.
        this.ad = new SplashAdHolder(activity, viewGroup, listener, autoResume);

        try {
            this.ad.loadAd(appId, adId);
        } catch (Exception e) {
            // The catch only logs the message; this path makes no listener call.
            Logger.errorText(e.getMessage());
        }

    }

    /**
     * 同 loadSplashAd，view 参数不使用
     */
    public void loadSplashAdWithView(Activity activity, String appId, String adId, ViewGroup viewGroup, View view, AdEventListener listener) {
        this.loadSplashAd(activity, appId, adId, viewGroup, listener);
    }

    /**
     * 恢复开屏广告
     */
    public void resume() {
        if (this.ad != null && this.ad.getSplashAd() != null) {
            // The tag is set before forwarding so that units the holder builds later can read it
            // in buildSplashAd.
            this.ad.setTag("resume");
            this.ad.getSplashAd().resume();
        }

    }

    /**
     * 暂停开屏广告
     */
    public void pause() {
        if (this.ad != null && this.ad.getSplashAd() != null) {
            // pause and stop both record "stop", which keeps later-built units from resuming at
            // once.
            this.ad.setTag("stop");
            this.ad.getSplashAd().pause();
        }
    }

    /**
     * 停止开屏广告
     */
    public void stop() {
        if (this.ad != null && this.ad.getSplashAd() != null) {
            this.ad.setTag("stop");
            this.ad.getSplashAd().stop();
        }

    }


}
