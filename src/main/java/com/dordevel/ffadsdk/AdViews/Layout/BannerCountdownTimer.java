/*
 * Drives alliance polling for BannerAdView: each onTick calls tryNextAlliance with the ad JSON
 * given at construction, and onFinish does nothing.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;

import com.dordevel.ffadsdk.Common.util.CountDownTimer2;

import org.json.JSONObject;

class BannerCountdownTimer extends CountDownTimer2 {
    final BannerAdView banner;
    final JSONObject adJson;

    /**
     * BannerAdView passes AppConstants.DEFAULT_TIMEOUT_MS as the interval, the same amount
     * tryNextAlliance subtracts from timeout per call.
     */
    BannerCountdownTimer(BannerAdView banner,Context context, long millisInFuture, long countDownInterval,JSONObject adJson) {
        super(context, millisInFuture, countDownInterval);
        this.banner = banner;
        this.adJson = adJson;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 去轮训下一个联盟广告
        this.banner.tryNextAlliance(adJson);
    }

    @Override
    public void onFinish() {
    }
}
