/*
 * Feed-ad load callback for ToutiaoNativeAd: it maps the first returned TTFeedAd into one
 * NativeAdData by image mode and reports it through the owning unit. A failure, an empty result, a
 * video without a view and any unhandled image mode all become load error 10007. On success the
 * unit's adList is cleared or created, the feed ad is kept on the unit for binding and video, and
 * handleAdsLoaded runs before notifyAdLoaded.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.ArrayList;
import java.util.List;

class ToutiaoFeedAdListener implements TTAdNative.FeedAdListener {
    final ToutiaoNativeAd ownerAd;

    ToutiaoFeedAdListener(ToutiaoNativeAd ownerAd) {
        this.ownerAd = ownerAd;
    }

    @Override
    public void onError(int code, String message) {
        Logger.info("调用穿山甲失败");
        // The SDK's error code and message are passed on unchanged.
        ownerAd.onLoadError(new FFAdError(10007, ownerAd.adUnitId, code, message));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        Logger.info("调用穿山甲成功");
        if (null == ads || ads.isEmpty()) {
            ownerAd.onLoadError(new FFAdError(10007, ownerAd.adUnitId, 0, "返回数据为空"));
        } else {
            // The list is reused, so a list handed to the app by an earlier load is emptied as
            // well.
            if(ownerAd.adList != null) {
                ownerAd.adList.clear();
            } else {
                ownerAd.adList = new ArrayList();
            }

            ArrayList<String> urlList = new ArrayList();
            NativeAdData nativeAdData = new NativeAdData();
            // Only the first ad is used; it is kept because setVideoListener and bindViews need
            // it.
            ownerAd.feedAd = ads.get(0);
            // Modes 2 and 3 are both treated as single-image ads (type 1), 4 as an image group
            // (type 2) and 5 as a video (type 3); any other mode fails.
            switch (ownerAd.feedAd.getImageMode()) {
                case 2: {
                    TTImage image = ownerAd.feedAd.getImageList().get(0);
                    nativeAdData.setImageUrl(image.getImageUrl());
                    nativeAdData.setHeight(image.getHeight());
                    nativeAdData.setWidth(image.getWidth());
                    nativeAdData.setTitle(ownerAd.feedAd.getTitle());
                    nativeAdData.setDescription(ownerAd.feedAd.getDescription());
                    nativeAdData.setType(1);
                    break;
                }
                case 3: {
                    TTImage image = ownerAd.feedAd.getImageList().get(0);
                    nativeAdData.setImageUrl(image.getImageUrl());
                    nativeAdData.setHeight(image.getHeight());
                    nativeAdData.setWidth(image.getWidth());
                    nativeAdData.setTitle(ownerAd.feedAd.getTitle());
                    nativeAdData.setDescription(ownerAd.feedAd.getDescription());
                    nativeAdData.setType(1);
                    break;
                }
                //组图
                case 4: {
                    List<TTImage> imageList = ownerAd.feedAd.getImageList();
                    // Width and height are overwritten per image, so the last image's size
                    // remains. Example: sizes 300x200 then 400x300 leave 400x300.
                    for (int i = 0; i < imageList.size(); i++) {
                        TTImage image = imageList.get(i);
                        urlList.add(image.getImageUrl());
                        nativeAdData.setHeight(image.getHeight());
                        nativeAdData.setWidth(image.getWidth());
                    }
                    nativeAdData.setType(2);
                    nativeAdData.setImageList(urlList);
                    nativeAdData.setTitle(ownerAd.feedAd.getTitle());
                    nativeAdData.setDescription(ownerAd.feedAd.getDescription());
                    break;
                }

                //视频
                case 5: {
                    ownerAd.feedAd.getImageList();
                    View adView = ownerAd.feedAd.getAdView();
                    // A video ad without a view is reported as a load error instead of a success.
                    if (adView != null) {
                        nativeAdData.setAdView(adView);
                        nativeAdData.setType(3);
                        nativeAdData.setTitle(ownerAd.feedAd.getTitle());
                        nativeAdData.setDescription(ownerAd.feedAd.getDescription());
                    } else {
                        ownerAd.onLoadError(new FFAdError(10007, ownerAd.adUnitId, 0, "视频返回对象为null"));
                        // Returning skips the success path below.
                        return;
                    }
                    break;
                }

                default: {
                    ownerAd.onLoadError(new FFAdError(10007, ownerAd.adUnitId, 0, "穿山甲返回不正常类型"));
                    return;
                }
            }
            nativeAdData.setAdTag(ownerAd.adId);
            // Set for every mode; the list stays empty except for mode 4.
            nativeAdData.setImageList(urlList);
            ownerAd.adList.add(nativeAdData);
            // adList is the same object the app receives in the next call.
            ownerAd.handleAdsLoaded(ownerAd.adList);
            ownerAd.notifyAdLoaded(ownerAd.adList);
        }
    }
}
