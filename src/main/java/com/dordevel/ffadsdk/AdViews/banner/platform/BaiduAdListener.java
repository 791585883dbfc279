/*
 * Receives callbacks from the Baidu SDK and turns them into BaiduAdView calls: success reporting,
 * impression and click tracking, load errors wrapped as FFAdError 10007 with code -1, and close
 * via startTimeoutTimer.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import org.json.JSONObject;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

class BaiduAdListener implements com.baidu.mobads.e_2 {

    final BaiduAdView adView;

    BaiduAdListener(BaiduAdView baiduAdView) {
        this.adView = baiduAdView;
    }

    // 广告就绪
    @Override
    public void a(com.baidu.mobads.d_2 view) {
        adView.succeed();
        // Set after succeed so a later a(JSONObject) call does not report success a second time.
        adView.loaded = true;
    }

    // 广告展示
    @Override
    public void a(JSONObject jsonObject) {
        if (!adView.loaded) {
            adView.succeed();
        }
        adView.trackImpression();
        // release forwards to the listener's onShow in BaseAdView.
        adView.release();

    }

    // 广告点击
    @Override
    public void b(JSONObject jsonObject) {
        adView.trackClick();
        adView.onAdResponseSuccess();
    }

    // 加载失败
    @Override
    public void a(String s) {
        FFAdError adError = new FFAdError(10007, adView.adUnitId, -1, s);
        adView.onLoadError(adError);
    }

    // 广告切换
    @Override
    public void a() {
        Logger.errorText("onAdSwitch ==== null ");

    }

    // 广告关闭
    @Override
    public void c(JSONObject jsonObject) {
        adView.startTimeoutTimer();
    }
}
