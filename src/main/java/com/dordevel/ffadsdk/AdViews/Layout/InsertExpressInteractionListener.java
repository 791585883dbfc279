/*
 * Relays a TTNativeExpressAd's interaction callbacks to the owning InsertView. Dismissals and
 * clicks go to its listener, and a click also triggers reportAcUrls. A show first cancels the
 * owner's timer, then notifies onShown, calls reportMuUrls and reports success for the given ad
 * JSON. Render callbacks are ignored.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.json.JSONObject;

class InsertExpressInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    final InsertView owner;
    final JSONObject adJson;

    InsertExpressInteractionListener(InsertView owner, JSONObject adJson) {
        this.owner = owner; this.adJson = adJson;
    }

    public void onAdDismiss() { owner.listener.onClosed(); }

    public void onAdClicked(View view, int type) { owner.listener.onClicked(); owner.reportAcUrls(); }

    public void onAdShow(View view, int type) {
        owner.cancelTimer();
        owner.listener.onShown();
        owner.reportMuUrls();
        owner.reportAllianceResult(true, adJson);
    }

    public void onRenderFail(View view, String msg, int code) {}
    public void onRenderSuccess(View view, float width, float height) {}
}
