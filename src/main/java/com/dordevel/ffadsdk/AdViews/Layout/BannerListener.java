package com.dordevel.ffadsdk.AdViews.Layout;

import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

/**
 * Relays one banner load on the owner's alliance path to the owner's listener and reports. posId
 * and adJson tie each result to the alliance entry that produced it.
 */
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
        // The SDK error code is sent as a string, with posId in the position slot.
        ScreenUtils.reportEvent(owner.context, owner.appId, owner.adId, 0, posId, "" + adError.getErrorCode());
        BannerAdView.reportResult(owner, false, adJson);
    }

    @Override
    public void onADReceive() {
        BannerAdView.reportResult(owner, true, adJson);
        // The owner's countdown is stopped only when an ad arrives. onNoAD leaves it running.
        owner.cancelTimer();
        owner.listener.onClicked();
    }

    @Override
    public void onADExposure() {
        owner.listener.onShown();
        owner.sendMonitorTrack();
    }

    @Override
    public void onADClosed() {
        owner.listener.onClosed();
    }

    @Override
    public void onADClicked() {
        owner.listener.onLoaded();
        owner.sendActionTrack();
    }

    @Override
    public void onADLeftApplication() {}

    @Override
    public void onADOpenOverlay() {}

    @Override
    public void onADCloseOverlay() {}
}
