/*
 * Feed ad view backed by the Toutiao SDK. After the base call, its cancelTimeoutTimer override
 * initializes TTAdSdk with the slot's SDK app id and requests one feed ad for the SDK ad id, with
 * ToutiaoFeedListener handling the result. handleFeedAd maps the returned ad's image mode to a
 * style and image list in adData. Clicks and shows arrive through ToutiaoInteractionListener,
 * which uses rendered to report only the first show.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.dordevel.ffadsdk.AdViews.core.AdEventListener;
import com.dordevel.ffadsdk.AdViews.core.BaseAdView;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;

public class ToutiaoAdView extends BaseAdView {
    private TTAdNative adNative;

    /**
     * This is boxed and read as !rendered by ToutiaoInteractionListener. The constructor sets it
     * to false because unboxing a null value would throw.
     */
    Boolean rendered;

    public ToutiaoAdView(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
        // With delayLoad set, initAdView attaches the view's listener with false.
        this.delayLoad = true;
        rendered = false;
    }

    @Override
    public void startLoad() {
        // 不需要 startLoad 操作
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

        //step1:初始化sdk
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(adItem.getSdkInfo().getSdkAppId())
                .useTextureView(false)
                .appName(ScreenUtils.getAppLabel(context))
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(AppContext.isDebug())
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
        // The SDK is initialized on every request. It uses the application context from
        // AppContext, while createAdNative below uses this view's context.
        TTAdSdk.init(AppContext.getContext(), config);
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Requests a single ad, with accepted image sizes of 640 by 320 and deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(adItem.getSdkInfo().getSdkAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                //请求广告数量
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new ToutiaoFeedListener(this));
    }

    protected void handleFeedAd(TTFeedAd nad) {
        int adPatternType = nad.getImageMode();
        ArrayList<String> creativeList = new ArrayList<>();
        // Mode 2 maps to image-text, 3 to single image and 4 to group image. Any other mode leaves
        // the style, images, icon and title as they were.
        switch (adPatternType) {
            case 2:
                adData.setDesc("I_IMAGE_TEXT_INFO");
                break;

            case 3:
                adData.setDesc("I_SINGLE_IMAGE_INFO");
                break;

            case 4:
                adData.setDesc("I_GROUP_IMAGE_INFO");
                break;
        }
        // For example, mode 4 with three images gives the group style and three URLs, read by
        // casting each list entry to TTImage.
        if (adPatternType >= 2 && adPatternType <= 4) {
            for (int i = 0; i < nad.getImageList().size(); i++) {
                creativeList.add(((TTImage) nad.getImageList().get(i)).getImageUrl());
            }
            adData.setImageUrls(creativeList);
            adData.setIconUrl(adItem.getIconText());
            adData.setTitle(nad.getTitle());
        }
        // This view is created for adType 1, so a non-empty image list is reported here with the
        // title first.
        reportImageUrls();
    }
}
