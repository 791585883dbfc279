/*
 * Holds at most one BannerAdView per manager, starting its load on the first loadBanner call and
 * handing out its view afterwards.
 */
package com.dordevel.ffadsdk.AdViews.banner;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

public class AdViewManager extends BaseAdWrapper<BannerAdView> {
    public AdViewManager(Context context) {
        super(context);
    }

    @Deprecated
    public static AdViewManager create(Context context) {
        return new AdViewManager(context);
    }

    public void loadBanner(final Context context, final String appId, final String adId, final AdViewListener listener) {
        // ad is assigned before loadAd, so even a load that throws leaves it set and later calls
        // return here.
        if (ad != null)
            return;
            ad = new BannerAdView(context, listener);
            try {
                ad.loadAd(appId, adId);
            } catch (Exception ex){
                Logger.errorText(ex.getMessage());
            }
    }

    public View getView(Context context) {
        // Needs a prior loadBanner call, since ad is dereferenced without a null check.
        return ad.getView(context);
    }


    public void release() {

    }
}
