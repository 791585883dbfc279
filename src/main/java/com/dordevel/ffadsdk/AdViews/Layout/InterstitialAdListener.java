/*
 * Maps unified interstitial ad callbacks onto the owning InsertView. Receiving an ad cancels the
 * owner's timer and reports success. A no-ad error uploads an error report, passes the message to
 * the listener, sets canAdvance and reports failure. Exposure and click trigger reportMuUrls and
 * reportAcUrls. Closing notifies the listener and destroys the owner's gdtInterstitial.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

class InterstitialAdListener implements UnifiedInterstitialADListener {
    final InsertView owner;
    final JSONObject adJson;
    final String posId;

    InterstitialAdListener(InsertView owner, JSONObject adJson, String posId) {
        this.owner = owner; this.adJson = adJson; this.posId = posId;
    }

    public void onADReceive() {
        owner.cancelTimer();
        owner.listener.onClicked();
        owner.reportAllianceResult(true, adJson);
    }

    public void onNoAD(AdError adError) {
        ScreenUtils.uploadErrorReport(owner.context, owner.appId, owner.adId, 0, posId,
                adError.getErrorCode() + "");
        owner.listener.onError(adError.getErrorMsg());
        owner.canAdvance = true;
        owner.reportAllianceResult(false, adJson);
    }

    public void onADOpened() {}
    public void onADExposure() { owner.reportMuUrls(); owner.listener.onShown(); }
    public void onADClicked() { owner.reportAcUrls(); owner.listener.onLoaded(); }
    public void onADLeftApplication() {}
    /**
     * onClosed runs before destroy, so the listener is called while the interstitial is still
     * intact.
     */
    public void onADClosed() { owner.listener.onClosed(); owner.gdtInterstitial.destroy(); }
}
