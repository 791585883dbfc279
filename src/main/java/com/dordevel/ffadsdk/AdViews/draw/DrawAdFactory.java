/*
 * Picks the vendor draw ad unit for an AdItem. Only ad type 1 with SDK name UNION_TOUTIAO gives a
 * ToutiaoDrawAd; every other type or name returns null.
 */
package com.dordevel.ffadsdk.AdViews.draw;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.draw.toutiao.ToutiaoDrawAd;
import com.dordevel.ffadsdk.request.response.AdItem;

public class DrawAdFactory {

    public static DrawAdBase create(Context context, String placementId, String adId, AdItem adItem, int sdkSlotIndex, DrawAdListener listener) {

        switch (adItem.getAdType()) {
            case 1:
                // A switch on a null String throws NullPointerException, so type 1 items need an
                // SDK name.
                switch (adItem.getSdkInfo().getSdkName()) {
                    case "UNION_TOUTIAO":
                        return new ToutiaoDrawAd(context, sdkSlotIndex, placementId, adId, adItem, listener);
                }
                break;
        }
        return null;
    }
}
