/*
 * Connects a unified banner ad's callbacks to its BannerAdView owner. A failed load marks the
 * owner's alliance as failed, uploads an error report and reports failure. A received ad reports
 * success and stops the owner's timer. Exposure and click events go to the owner's listener along
 * with its monitor or action tracking.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

class BannerListener implements UnifiedBannerADListener {

    final BannerAdView owner;
    final String posId;
    final JSONObject adJson;

    BannerListener(BannerAdView owner, String posId, JSONObject adJson) {
        this.owner = owner;
        this.posId = posId;
        this.adJson = adJson;
    }

    @Override
    public void onNoAD(AdError adError) {
        owner.listener.onError(adError.getErrorMsg());
        owner.allianceFailed = true;
        // The upload passes zero and the SDK error code as text, with posId alongside.
        ScreenUtils.uploadErrorReport(owner.context, owner.appId, owner.adId, 0, posId, "" + adError.getErrorCode());
        owner.reportFailure(false, adJson);
    }

    @Override
    public void onADReceive() {
        owner.reportFailure(true, adJson);
        owner.cancelTimer();
        owner.listener.onClick();
    }

    @Override
    public void onADExposure() {
        owner.listener.onShow();
        owner.sendMonitorTrack();
    }

    @Override
    public void onADClosed() {
        owner.listener.onClose();
    }

    @Override
    public void onADClicked() {
        owner.listener.onExpose();
        owner.sendActionTrack();
    }

    @Override
    public void onADLeftApplication() {}

    @Override
    public void onADOpenOverlay() {}

    @Override
    public void onADCloseOverlay() {}
}
