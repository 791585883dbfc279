/*
 * Chooses the concrete splash implementation for one ad item. Ad type 0 builds the locally
 * rendered LocalSplashAd, and type 2 builds TtSplashAd. Type 1 picks a third-party SDK class by
 * the item's SDK name string. Any other type, or an unmatched SDK name, returns null, and
 * SplashAdHolder.buildSplashAd checks for that before using the unit.
 */
package com.dordevel.ffadsdk.AdViews.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.splash2.BaiduSplashAd;
import com.dordevel.ffadsdk.AdViews.splash2.GdtSplashAd;
import com.dordevel.ffadsdk.AdViews.splash2.LocalSplashAd;
import com.dordevel.ffadsdk.AdViews.splash2.SigmobSplashAd;
import com.dordevel.ffadsdk.AdViews.splash2.ToutiaoSplashAd;
import com.dordevel.ffadsdk.AdViews.splash2.TtSplashAd;
import com.dordevel.ffadsdk.request.response.AdItem;

class AdViewFactory {
    public static SplashAdBase create(Context context, String appId, String adId, AdItem adItem, int slotIndex, AdEventListener listener, ViewGroup baseContainer){

        switch (adItem.getAdType()) {
            case 0:
                return new LocalSplashAd(context, slotIndex, appId, adId, adItem, listener, baseContainer);
            case 1:
                // String switch cases match exactly and case-sensitively, so for example
                // "union_qq" matches nothing and the method returns null.
                String platform = adItem.getSdkInfo().getSdkName();

                switch (platform) {
                    case "UNION_SIGMOB":
                        return new SigmobSplashAd(context, slotIndex, appId, adId, adItem, listener, baseContainer);
                    case "UNION_QQ":
                        return new GdtSplashAd(context, slotIndex, appId, adId, adItem, listener, baseContainer);
                    case "UNION_TOUTIAO":
                        return new ToutiaoSplashAd(context, slotIndex, appId, adId, adItem, listener, baseContainer);
                    case "UNION_BAIDU":
                        return new BaiduSplashAd(context, slotIndex, appId, adId, adItem, listener, baseContainer);
                }
                // Reached only when no SDK name matched; control then falls to the null return.
                break;
            case 2:
                return new TtSplashAd(context, slotIndex, appId, adId, adItem, listener, baseContainer);

            default:
                break;
        }

        return null;
    }
}
