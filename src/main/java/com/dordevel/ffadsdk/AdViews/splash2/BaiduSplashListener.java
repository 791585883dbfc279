/*
 * Implements s to route Baidu SDK callbacks into BaiduSplashAd. b reports close, through
 * handleResume in autoResume mode. a(String) maps to FFAdError 10007 with vendor code 0, a()
 * records success, impression and display, and c tracks and reports a click.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import com.baidu.mobads.s;

import com.dordevel.ffadsdk.ad.FFAdError;

class BaiduSplashListener implements s {
    final BaiduSplashAd host;
    BaiduSplashListener(BaiduSplashAd host){
        this.host = host;
    }

    @Override
    public void b(){
        if (host.autoResume) {
            host.handleResume();
        } else {
            host.release();
        }
    }

    @Override
    public void a(String message){
        host.onLoadError(new FFAdError(10007, host.adUnitId, 0, message));
    }

    @Override
    public void a(){
        host.succeed();
        host.trackImpression();

        host.startTimeoutTimer();
    }

    @Override
    public void c(){
        host.trackClick();
        host.notifyClick();

    }

}
