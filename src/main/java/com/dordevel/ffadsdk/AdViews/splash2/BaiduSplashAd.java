/*
 * Shows a splash through the com.baidu.mobads SDK inside the given container, with
 * BaiduSplashListener routing its callbacks here. The resumed flag is changed by the manager's
 * pause and resume and by one listener callback, and in autoResume mode it decides when close is
 * reported.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.r;

import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.AdViews.splash.SplashAdBase;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 开屏
 * 百度
 */

public class BaiduSplashAd extends SplashAdBase {
    private r baiduView;
    private boolean resumed = false;

    public BaiduSplashAd(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener, ViewGroup containerView){
        super(context, slotIndex, appId, adId, adItem, listener, containerView);
    }

    @Override
    protected void cancelTimeoutTimer(){
        super.cancelTimeoutTimer();
        r.a(context, adItem.getSdkInfo().getSdkAppId());
        baiduView = new r(context, container, new BaiduSplashListener(this), adItem.getSdkInfo().getSdkAdId(), true);

    }

    /**
     * The first call only sets resumed; a call while already resumed reports close. For example,
     * after pause clears the flag, one call sets it and the next calls release.
     */
    protected void handleResume() {
        if (this.resumed) {
            this.release();
        } else {
            this.resumed = true;
        }
    }

    /**
     * With autoResume on, a resume while already resumed goes through handleResume and reports
     * close; otherwise it only marks resumed. Without autoResume, nothing changes.
     */
    @Override
    public void resume(){
        if (this.autoResume) {
            if (this.resumed) {
                this.handleResume();
            }

            this.resumed = true;
        }
    }

    @Override
    public void pause(){
        this.resumed = false;
    }

    @Override
    public void stop() {

    }



}
