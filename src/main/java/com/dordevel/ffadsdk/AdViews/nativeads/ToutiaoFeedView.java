/*
 * Loads one feed ad through TTAdSdk and shows it either as the SDK's video view or as an image
 * built from the ad's first image. cancelTimeoutTimer initialises the SDK and issues the request
 * with a ToutiaoFeedListener, which sets feedAd and signals success. onDataProcessed then builds
 * the child view, adds it to the inherited container and registers the container with the ad, so
 * ToutiaoInteractionListener receives clicks and shows. getCurrentAdId only runs the base
 * behaviour, so feedAd keeps its value.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dordevel.ffadsdk.AdViews.loader2.AdEventListener;
import com.dordevel.ffadsdk.AdViews.loader2.BaseAd;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

public class ToutiaoFeedView extends BaseAd {
    /**
     * Created fresh from the SDK's ad manager on each load.
     */
    private TTAdNative ttAdNative;
    /**
     * Set by ToutiaoFeedListener and read by createAdView and onDataProcessed.
     */
    TTFeedAd feedAd;

    public ToutiaoFeedView(Context context, int sortIndex, String adType, String adUnitId, AdItem adItem, AdEventListener adEventListener) {
        super(context, sortIndex, adType, adUnitId, adItem, adEventListener);
    }

    @Override
    public void onDataProcessed() {
        if(feedAd != null){
            if(adView != null){
                View _adView = createAdView();
                if(_adView != null) {
                    // The container's earlier children are left in place, so each call appends
                    // another child.
                    adView.addView(_adView);
                    adView.addOnLayoutChangeListener(new ToutiaoLayoutListener(this, _adView));
                    // Here adView is the inherited container, since the local child is _adView.
                    // The container is therefore passed both as the registered view and as the
                    // clickable view.
                    feedAd.registerViewForInteraction(this.adView, adView, new ToutiaoInteractionListener(this));
                }
            }
        }
    }

    @Override
    public void cancelTimeoutTimer() {
        // The SDK is initialised on every load with the app id from adItem, before the ad manager
        // is asked for a TTAdNative. The builder also turns debug on and allows direct download on
        // the Wi-Fi and 3G network states.
        TTAdSdk.init(AppContext.getContext(),
                new TTAdConfig.Builder()
                        .appId(adItem.getSdkInfo().getSdkAppId())
                        .useTextureView(false)
                        .appName(ScreenUtils.getAppLabel(context))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(true)
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                        .supportMultiProcess(false)
                        .build());
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Requests one ad with an accepted image size of 1280 by 720, the same ratio the views
        // below use: 1280 * 9 / 16 = 720.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getSdkInfo().getSdkAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setAdCount(1)
                .build();

        ttAdNative.loadFeedAd(adSlot, new ToutiaoFeedListener(this));
    }

    /**
     * Requires feedAd to be non-null. The image branch also reads the first entry of getImageList.
     */
    private View createAdView() {
        View adView;
        if(feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO){
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The video view takes the full screen width and 9/16 of it as height. A width of 1080
            // gives 1080 by 607.
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            adView = feedAd.getAdView();
            adView.setLayoutParams(layoutParams);
        }else{
            ImageView image = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageViewLoadTask task = new ImageViewLoadTask(context, image);
            // Only the first image is loaded, by a task started here.
            task.execute(feedAd.getImageList().get(0).getImageUrl());
            adView = image;
        }
        return adView;
    }

    @Override
    protected void getCurrentAdId(){
        super.getCurrentAdId();
    }


}
