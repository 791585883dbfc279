/*
 * Implements com.baidu.mobads.e_2 for one BannerAdView and forwards each callback to that banner.
 * Alliance results go to reportFailure, events go to the external AdViewListener, and tracking
 * goes to sendMonitorTrack or sendActionTrack.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import com.baidu.mobads.d_2;
import com.baidu.mobads.e_2;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;

import org.json.JSONObject;

class BaiduBannerListener implements e_2 {
        final BannerAdView banner;
        final JSONObject adJson;
        final String platform;

        BaiduBannerListener(BannerAdView banner, JSONObject adJson, String platform) {
            this.platform = platform;
            this.banner = banner;
            this.adJson = adJson;
        }

        @Override
        public void a(d_2 adView) {
            // Passing true makes reportFailure send code "10" for the current alliance while the
            // index is in range and timeout is positive. Cancelling the timer afterwards stops
            // tryNextAlliance from moving to another alliance.
            this.banner.reportFailure(true,adJson);
            // 获取成功，取消定时器
            this.banner.cancelTimer();
            Logger.errorText("onAdReady ==== null ");
        }

        @Override
        public void a(JSONObject bannerView) {
            // 显示回调
            this.banner.listener.onShow();
            this.banner.sendMonitorTrack();

        }

        @Override
        public void b(JSONObject bannerView) {
            // 点击回调
            this.banner.listener.onExpose();
            this.banner.sendActionTrack();

        }

        @Override
        public void a(String reason){
            // 标志，此刻联盟广告已失败
            this.banner.allianceFailed = true;
            // The flag set above lets the next timer tick in tryNextAlliance advance to the
            // following alliance. Passing false here makes reportFailure send code "21".
            this.banner.reportFailure(false,adJson);

            this.banner.listener.onError(reason);
            ScreenUtils.uploadErrorReport(this.banner.context,this.banner.appId,this.banner.adId,0,platform,reason);
        }

        @Override
        public void a() {
            // 切换
            Logger.errorText("onAdSwitch ==== null ");
        }

        @Override
        public void c(JSONObject data) {
            Logger.errorText("onAdClose ==== null ");
        }
    }
