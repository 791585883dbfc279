/*
 * Banner unit backed by the QQ UnifiedBannerView, built from the platform app id and ad id in the
 * item's SDK info and reporting through a QqAdListener.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.banner.AdViewListener;
import com.dordevel.ffadsdk.AdViews.banner.BaseAdView;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class QqAdView extends BaseAdView {
    private UnifiedBannerView unifiedView;

    public QqAdView(Context context, int index, String appId, String adId, AdItem item, AdViewListener adViewListener) {
        super(context, index, appId, adId, item, adViewListener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        String appId = adItem.getSdkInfo().getSdkAppId();
        String appCode = adItem.getSdkInfo().getSdkAdId();
        // The constructor takes an Activity, so the context must be one or this cast throws
        // ClassCastException.
        unifiedView = new UnifiedBannerView((Activity) context, appId, appCode, new QqAdListener(this));
        unifiedView.setRefresh(30);//设置自动刷新时间
        unifiedView.loadAD();

    }

    @Override
    public View getView() {
        // Null until cancelTimeoutTimer has created the view.
        return unifiedView;
    }
}
