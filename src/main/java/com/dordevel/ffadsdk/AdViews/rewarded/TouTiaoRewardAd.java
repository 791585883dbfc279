/*
 * Loads and shows a TouTiao reward video. cancelTimeoutTimer initialises TTAdSdk with the
 * configured app id, then turns the AdConfig set by the loader into an AdSlot and requests one
 * reward video; TouTiaoRewardListener stores the loaded ad in ttRewardAd and reports progress
 * back, and showVendorAd plays it from the given activity.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;
import com.dordevel.ffadsdk.AdViews.rewardvideo.RewardVideoAdBase;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

public class TouTiaoRewardAd extends RewardVideoAdBase {
    TTRewardVideoAd ttRewardAd;

    public TouTiaoRewardAd(Context context, int idx, String vendorAppId, String vendorSlotId, AdItem adItem, AdListener rewardAdListener) {
        super(context, idx, vendorAppId, vendorSlotId, adItem, rewardAdListener);
    }

    @Override
    public void showVendorAd(Activity activity) {
        // Before the load listener has stored an ad, a show request does nothing here.
        if (this.ttRewardAd != null) {
            this.ttRewardAd.showRewardVideoAd(activity);
        }

    }

    @Override
    public void onDataProcessed() {
    }

    @Override
    public void onAdResponseSuccess() {
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        // TTAdSdk.init runs on every load, with the application context from AppContext and the
        // app's label as its name.
        TTAdSdk.init(AppContext.getContext(), (new TTAdConfig.Builder()).appId(this.adItem.getSdkInfo().getSdkAppId()).useTextureView(false).appName(ScreenUtils.getAppLabel(this.context)).titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(AppContext.isDebug()).directDownloadNetworkType(new int[]{4, 3}).supportMultiProcess(false).build());
        if (this.config == null) {
            // Without an AdConfig no request is made, so no load callback follows and a pending
            // show is never played.
            Logger.errorText("reward FFAdSlot == null， 请参考Demo配置slot");
        } else {
            // Width, height, orientation, deep-link, reward, user and extra values all come from
            // config; TextUtils.isEmpty treats null and empty reward names alike, and both get a
            // default name.
            AdSlot adSlot = new AdSlot.Builder()
                    .setAdCount(1)
                    .setCodeId(this.adItem.getSdkInfo().getSdkAdId())
                    .setOrientation(this.config.getOrientation())
                    .setImageAcceptedSize(this.config.getWidth(), this.config.getHeight())
                    .setSupportDeepLink(this.config.isSupportDeepLink())
                    .setRewardAmount(this.config.getRewardAmount())
                    .setRewardName(TextUtils.isEmpty(this.config.getRewardName()) ? "金币" : this.config.getRewardName())
                    .setUserID(this.config.getUserId())
                    .setMediaExtra(this.config.getMediaExtra())
                    .build();

            TTAdSdk.getAdManager().createAdNative(this.context).loadRewardVideoAd(adSlot, new TouTiaoRewardListener(this));
        }
    }
}
