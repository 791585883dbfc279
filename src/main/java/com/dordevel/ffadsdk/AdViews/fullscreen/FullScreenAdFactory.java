/*
 * Chooses the vendor full-screen unit for an AdItem. Ad types 0 and 1 are handled the same way,
 * and the SDK name then picks the class. UNION_BAIDU or UNION_TOUTIAO gives
 * ToutiaoFullScreenVideoAd, UNION_SIGMOB gives SigmobRewardVideoAd, and UNION_QQ or UNION_MOBVISTA
 * gives MintegralFullScreenVideoAd. Any other type or name returns null.
 */
package com.dordevel.ffadsdk.AdViews.fullscreen;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.fullscreenvideo.MintegralFullScreenVideoAd;
import com.dordevel.ffadsdk.AdViews.fullscreenvideo.SigmobRewardVideoAd;
import com.dordevel.ffadsdk.AdViews.fullscreenvideo.ToutiaoFullScreenVideoAd;
import com.dordevel.ffadsdk.request.response.AdItem;

public class FullScreenAdFactory {

    public static FullScreenAdBase create(Context context, String placementId, String adId, AdItem adItem, int sdkSlotIndex, FullScreenListener listener) {

        switch (adItem.getAdType()) {
            case 0:
            case 1:
                // A switch on a null String throws NullPointerException, so types 0 and 1 need an
                // SDK name.
                switch (adItem.getSdkInfo().getSdkName()) {
                    case "UNION_BAIDU":
                    case "UNION_TOUTIAO":
                        return new ToutiaoFullScreenVideoAd(context, sdkSlotIndex, placementId, adId, adItem, listener);
                    case "UNION_SIGMOB":
                        return new SigmobRewardVideoAd(context, sdkSlotIndex, placementId, adId, adItem, listener);
                    case "UNION_QQ":
                    case "UNION_MOBVISTA":
                        return new MintegralFullScreenVideoAd(context, sdkSlotIndex, placementId, adId, adItem, listener);
                }
                break;
        }
        return null;
    }
}
