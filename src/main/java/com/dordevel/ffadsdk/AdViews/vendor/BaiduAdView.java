/*
 * Loads and shows an ad through the com.baidu.mobads SDK. cancelTimeoutTimer runs the base step,
 * then builds the SDK object from the app and ad ids in the item's SDK info. It starts that object
 * with a BaiduAdListener, which reports back to this view, and showAd displays the ad later.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.o;
import com.dordevel.ffadsdk.AdViews.loader.AbstractAdView;
import com.dordevel.ffadsdk.AdViews.loader.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class BaiduAdView extends AbstractAdView {

    private o baiduAd;
    private AdEventListener callback;

    public BaiduAdView(Context context, int orientation, String adapter, String id,
                       AdItem adItem, AdEventListener listener)
    {
        super(context, orientation, adapter, id, adItem, listener);
        callback = listener;
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

        String appId = adItem.getSdkInfo().getSdkAppId();
        String codeId = adItem.getSdkInfo().getSdkAdId();

        o.a(context, appId);

        baiduAd = new o(context, codeId);
        baiduAd.a(new BaiduAdListener(this));
        baiduAd.b();
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing until cancelTimeoutTimer has created baiduAd and its a() returns true.
        if(baiduAd != null && baiduAd.a()) {
            baiduAd.a(activity);
        }
    }
}
