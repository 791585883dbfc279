/*
 * Host-app callbacks for splash ads; SplashAdBase raises display, click and close, and
 * SplashAdHolder raises failure with the error's message.
 */
package com.dordevel.ffadsdk.AdViews.splash;

import android.view.ViewGroup;

/**
 * 开屏广告回调
 */

public interface AdEventListener {
    public void onAdClick();
    public void onAdSpreadNotifyCallback(String adType, ViewGroup container, int duration, int selectImage);
    public void onAdDisplay();
    public void onAdClose();
    public void onAdRecieved();
    public void onAdFailed(String message);
}
