/*
 * Handles the TTAdNative express-ad load result for a BannerAdView. An error or an empty result
 * marks the owner's alliance as failed and reports failure. A loaded list reports success, stops
 * the owner's timer and prepares the first ad with a slide interval plus interaction and dislike
 * callbacks, which pass events to the owner's listener and tracking, then renders it. A successful
 * render stores the ad's view as the owner's contentView.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;

import java.util.List;

import org.json.JSONObject;

class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    final BannerAdView owner;
    final JSONObject adJson;
    final String posId;

    NativeExpressLoadListener(BannerAdView owner, JSONObject adJson, String posId) {
        this.owner = owner;
        this.adJson = adJson;
        this.posId = posId;
    }

    @Override
    public void onError(int code, String msg) {
        // Failure is reported before the error upload, which carries zero and the SDK code as text
        // with posId alongside.
        Logger.errorText("load error : " + code + ", " + msg);
        owner.allianceFailed = true;
        owner.reportFailure(false, adJson);
        ScreenUtils.uploadErrorReport(owner.context, owner.appId, owner.adId, 0, posId, "" + code);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list is reported as a failure, as in onError.
        if (ads == null || ads.size() == 0) {
            owner.allianceFailed = true;
            owner.reportFailure(false, adJson);
            return;
        }

        owner.reportFailure(true, adJson);
        owner.cancelTimer();

        // Only the first ad in the list is used.
        TTNativeExpressAd ad = ads.get(0);
        if (ad != null) {
            // 30 * 1000 ms sets a 30 second slide interval.
            ad.setSlideIntervalTime(30 * 1000);
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onRenderFail(View adView, String msg, int code) {}

                @Override
                public void onRenderSuccess(View adView, float width, float height) {
                    owner.contentView = adView;
                    owner.listener.onClick();
                }

                @Override
                public void onAdClicked(View view, int type) {
                    owner.listener.onExpose();
                    owner.sendActionTrack();
                }

                @Override
                public void onAdShow(View view, int type) {
                    owner.listener.onShow();
                    owner.sendMonitorTrack();
                }
            });

            // The dislike callback needs an Activity, so the owner's context must be one; choosing
            // any dislike option closes the ad through the listener.
            ad.setDislikeCallback((Activity) owner.context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    owner.listener.onClose();
                }

                @Override
                public void onCancel() {}
            });

            // render runs after both callbacks are attached, so its result reaches onRenderSuccess
            // or onRenderFail.
            ad.render();

            // 下载类广告
            if (ad.getInteractionType() == 4) {
                // An interaction type of 4 also gets an ExpressDownloadListener built from this
                // listener.
                ad.setDownloadListener(new ExpressDownloadListener(this));
            }
        }
    }
}
