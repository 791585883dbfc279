/*
 * Handles the result of a TTAdNative express-ad load for an InsertView. On an error or an empty
 * result, it tells the owner's listener, sets canAdvance to true and reports failure through
 * reportAllianceResult. The error path also uploads an error report carrying the position id and
 * the code as a string. On success, it stores the ad, binds it through bindToutiaoAd and then
 * renders it.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;

import java.util.List;

import org.json.JSONObject;

class InsertExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    final InsertView owner;
    final String posId;
    final JSONObject adJson;

    InsertExpressLoadListener(InsertView owner, String posId, JSONObject adJson) {
        this.owner = owner; this.posId = posId; this.adJson = adJson;
    }

    public void onError(int errorCode, String errorMsg) {
        ScreenUtils.uploadErrorReport(owner.context, owner.appId, owner.adId, 0, posId,
                errorCode + "");
        owner.listener.onError(errorMsg);
        owner.canAdvance = true;
        owner.reportAllianceResult(false, adJson);
    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list is reported as a failure.
        if (ads == null || ads.size() == 0) {
            owner.listener.onError("no ad");
            owner.canAdvance = true;
            owner.reportAllianceResult(false, adJson);
            return;
        }
        owner.listener.onLoaded();
        // Only the first ad is used, and any further ads in the list are ignored.
        owner.ttExpressAd = ads.get(0);
        owner.bindToutiaoAd(owner.ttExpressAd, adJson);
        owner.ttExpressAd.render();
    }
}
