/*
 * Base class for the feed ad views. A subclass fills adData from its response, calls initAdView to
 * wrap that data in a FeedAdView, and then uses the notify methods to pass the view to the
 * AdEventListener. The view's AdViewCallback routes exposure and release back to this class. Each
 * notify method does nothing when there is no listener or the unit is released, and every one
 * except onAdResponseSuccess also does nothing when adView is null. The method names do not match
 * the callbacks they fire: release fires onAdClicked, startTimeoutTimer fires onAdExposed and
 * getSlots fires onAdRendered.
 */
package com.dordevel.ffadsdk.AdViews.core;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Layout.FeedAdView;
import com.dordevel.ffadsdk.AdViews.nativead.nativedata.NativeAdData;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.net.URLEncoder;
import java.util.ArrayList;

public abstract class BaseAdView extends AdUnit {

    protected NativeAdData adData;
    private AdEventListener listener;
    /**
     * When a subclass sets this to true, initAdView passes false as setListener's second argument.
     * QqAdView and ToutiaoAdView set it.
     */
    protected Boolean delayLoad = false;
    /**
     * This stays null until recordRequestTime runs. initAdView copies it into feedbackEnabled, so
     * recordRequestTime must be called first, as InfoFlowAdLoader.createAdView does right after
     * creating the view.
     */
    private Boolean autoPlay;
    /**
     * The same list object is reused: each success clears it and adds only the current adView. A
     * listener that keeps the reference will see its contents change on the next success.
     */
    private ArrayList<FeedAdView> stringContainerList;
    public FeedAdView adView;

    public abstract void startLoad();

    public BaseAdView(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener) {
        super(context, slotIndex, appId, adId, adItem);
        this.listener = listener;
        adData = new NativeAdData();//广告数据
    }

    public void recordRequestTime(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public FeedAdView onDataProcessed() {
        return adView;
    }

    public void onAdResponseSuccess() {
        if (listener == null || released) {
            return;
        }
        // adView is not null-checked here, so the list can hold a null entry if initAdView has not
        // run.
        if (stringContainerList == null) {
            stringContainerList = new ArrayList<>();
        } else {
            stringContainerList.clear();
        }
        stringContainerList.add(adView);
        try {
            listener.onAdListLoaded(stringContainerList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vendor click handlers call this after trackClick. Exceptions thrown by the listener
     * propagate to the caller, unlike in onAdResponseSuccess and notifyClosed.
     */
    public void release() {
        if (listener == null || released) {
            return;
        }
        if (adView != null) {
            listener.onAdClicked(adView);
        }
    }

    public void startTimeoutTimer() {
        if (listener == null || released) {
            return;
        }
        if (adView != null) {
            listener.onAdExposed(adView);
        }
    }

    /**
     * Vendors call this on exposure or first show. QqAdListener and ToutiaoInteractionListener
     * call it before trackImpression.
     */
    public void getSlots() {
        if (listener == null || released) {
            return;
        }
        if (adView != null) {
            listener.onAdRendered(adView);
        }
    }

    public void notifyClosed() {
        if (listener == null || released) {
            return;
        }
        if (adView != null) {
            try {
                listener.onAdClosed(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected FeedAdView getCurrentAdView() {
        return adView;
    }

    /**
     * adData must already be filled, because bindAd receives it here. An item with null sdkInfo
     * gets a view that is neither marked interactive nor given a source name.
     */
    public void initAdView() {
        adView = new FeedAdView(context);
        if (adItem.getSdkInfo() != null) {
            adView.setInteractive(true);
            adView.setSourceName(adItem.getSdkInfo().getSdkName());
        }
        adView.feedbackEnabled = autoPlay;
        adView.setListener(new AdViewCallback(this), !delayLoad);
        adView.bindAd(adData);
        adView.setDislikeDialog(this);
    }

    protected void reportImageUrls() {
        // This only runs when there is at least one image and adType is 1. For example, title "T"
        // with images a and b gives the list ["T", "a", "b"], which is joined with a comma,
        // URL-encoded and passed to setCreativeMd5.
        if (adData.getImageUrls() != null && adData.getImageUrls().size() > 0
                && adItem.getAdType() == 1) {
            ArrayList<String> creativeList = new ArrayList<>();
            creativeList.add(adData.getTitle());//传标题
            for (int i = 0; i < adData.getImageUrls().size(); i++) {
                creativeList.add(adData.getImageUrls().get(i));
            }
            setCreativeMd5(URLEncoder.encode(
                    ScreenUtils.joinList(creativeList, ",")));
        }
    }

    /**
     * After the base handling, this clears the view and drops adView. From then on release,
     * startTimeoutTimer, getSlots and notifyClosed skip their callbacks.
     */
    @Override
    protected void getCurrentAdId() {
        super.getCurrentAdId();
        if (adView != null) {
            adView.clearViews();
            adView = null;
        }
    }
}
