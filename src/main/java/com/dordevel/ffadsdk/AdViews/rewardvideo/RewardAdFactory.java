/*
 * Chooses the reward-video class for one ad item: only ad type 1 is handled, and within it the SDK
 * name picks the vendor class, each built with the same context, slot index, ids, ad item and
 * listener.
 */
package com.dordevel.ffadsdk.AdViews.rewardvideo;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.rewarded.BaiduRewardAd;
import com.dordevel.ffadsdk.AdViews.rewarded.MintegralRewardAd;
import com.dordevel.ffadsdk.AdViews.rewarded.QqRewardAd;
import com.dordevel.ffadsdk.AdViews.rewarded.RewardedVideoAd;
import com.dordevel.ffadsdk.AdViews.rewarded.TouTiaoRewardAd;
import com.dordevel.ffadsdk.request.response.AdItem;

class RewardAdFactory {
    public static RewardVideoAdBase createAd(Context context, String appId, String placementId, AdItem adItem, int slotIndex, AdListener listener) {
        RewardVideoAdBase result = null;
        // Any other ad type, and any SDK name not matched below, leaves result null;
        // RewardVideoLoader then skips setting the config and returns that null. For type 1 with
        // name "UNION_QQ" the result is a QqRewardAd.
        switch(adItem.getAdType()) {
            case 1:
                switch(adItem.getSdkInfo().getSdkName()) {
                    case "UNION_SIGMOB":
                        result = new RewardedVideoAd(context, slotIndex, appId, placementId, adItem, listener);
                        break;
                    case "UNION_QQ":
                        result = new QqRewardAd(context, slotIndex, appId, placementId, adItem, listener);
                        break;
                    case "UNION_TOUTIAO":
                        result = new TouTiaoRewardAd(context, slotIndex, appId, placementId, adItem, listener);
                        break;
                    case "UNION_BAIDU":
                        result = new BaiduRewardAd(context, slotIndex, appId, placementId, adItem, listener);
                        break;
                    case "UNION_MOBVISTA":
                        result = new MintegralRewardAd(context, slotIndex, appId, placementId, adItem, listener);
                        break;
                }
        }

        return result;
    }
}
