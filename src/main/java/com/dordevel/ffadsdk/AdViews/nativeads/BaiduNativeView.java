/*
 * Loads one ad through the com.baidu.a.a classes and shows it as a single full-width image.
 * cancelTimeoutTimer starts the request with a BaiduAdListener, which fills baiduAd and signals
 * success. onDataProcessed then builds the image, puts it in the inherited adView container and
 * attaches ExposureListener and ClickListener, both of which call back into baiduAd.
 * getCurrentAdId clears baiduAd, so onDataProcessed does nothing until another load succeeds.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordevel.ffadsdk.AdViews.loader2.AdEventListener;
import com.dordevel.ffadsdk.AdViews.loader2.BaseAd;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.util.AdViewUtil;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

public class BaiduNativeView extends BaseAd {

    /**
     * Package-private so the listener classes can set and read it. It is null before a successful
     * load and after getCurrentAdId.
     */
    com.baidu.a.a.e_2 baiduAd;
    public BaiduNativeView(Context context, int sortIndex, String adType, String adUnitId, AdItem adItem, AdEventListener adEventListener) {
        super(context, sortIndex, adType, adUnitId, adItem, adEventListener);
    }

    /**
     * Starts the load after the base class work. The static a call receives the app id before the
     * request object is created with the ad id and listener, and the request is then issued with
     * adCount passed into the builder through c.
     */
    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        com.baidu.a.a.a_2.a(context, adItem.getSdkInfo().getSdkAppId());
        com.baidu.a.a.a_2 baiduNative = new com.baidu.a.a.a_2(context, adItem.getSdkInfo().getSdkAdId(), new BaiduAdListener(this));
        int adCount = 1;
        baiduNative.a(new com.baidu.a.a.f_2.a_2().c(adCount).a());
    }

    @Override
    public void onDataProcessed() {

        if(baiduAd != null){
            if(adView != null){
                // adView is the inherited container, while _adView is the image built from
                // baiduAd. A null _adView means d() returned null.
                View _adView = createAdView();
                if(_adView != null) {
                    //判断view大小
                    adView.addOnLayoutChangeListener(new LayoutChangeListener(this, _adView));
                    // Earlier children are removed, so repeated calls leave only one image in the
                    // container.
                    adView.removeAllViews();
                    adView.addView(_adView);
                    AdViewUtil.attachAdView(context, this.adView, new ExposureListener(this));
                    _adView.setOnClickListener(new ClickListener(this, _adView));
                }
            }
        }
    }

    private View createAdView() {
        ImageView adView = null;

        if (baiduAd != null && baiduAd.d() != null) {

            adView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Height is 9/16 of the screen width, using integer division. A width of 1080 gives
            // 1080 * 9 / 16 = 607.
            layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            adView.setLayoutParams(layoutParams);

            adView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageViewLoadTask task = new ImageViewLoadTask(context, adView);
            task.execute(baiduAd.d());
        }
        return adView;
    }

    @Override
    protected void getCurrentAdId() {
        super.getCurrentAdId();
        baiduAd = null;
    }
}
