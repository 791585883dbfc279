/*
 * Turns the result of a self-rendered native ad load into NativeAdData for the owning
 * UnifiedNativeAd. Only the first returned item is kept, and it is stored on the owner as
 * unifiedData. Its pattern type decides how it is described: as a single image, as several images,
 * or as a video shown in a new MediaView that is also stored on the owner. No-fill, empty results
 * and unknown pattern types are reported through onLoadError as FFAdError 10007.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

class UnifiedAdListener implements NativeADUnifiedListener {
    final UnifiedNativeAd owner;

    UnifiedAdListener(UnifiedNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.debug("调用广点通失败");
        this.owner.onLoadError(new FFAdError(10007,  this.owner.adUnitId, adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.debug("调用广点通成功");
        if (list != null && !list.isEmpty()) {
            // This is stored before the pattern check, so unifiedData is already set even when the
            // pattern turns out to be unsupported and onLoadError is called.
            this.owner.unifiedData = list.get(0);
            ArrayList<NativeAdData> nativeAdDataList = new ArrayList<>();
            ArrayList<String> imageUrls = new ArrayList<>();
            NativeAdData nativeAdData = new NativeAdData();
            // Pattern types 1 and 4 are handled identically, as one image with a title and
            // description, and both map to data type 1.
            if (this.owner.unifiedData.getAdPatternType() == 1) {
                nativeAdData.setImageUrl(this.owner.unifiedData.getImgUrl());
                nativeAdData.setTitle(this.owner.unifiedData.getTitle());
                nativeAdData.setDescription(this.owner.unifiedData.getDesc());
                nativeAdData.setType(1);
            } else if (this.owner.unifiedData.getAdPatternType() == 4) {
                nativeAdData.setImageUrl(this.owner.unifiedData.getImgUrl());
                nativeAdData.setTitle(this.owner.unifiedData.getTitle());
                nativeAdData.setDescription(this.owner.unifiedData.getDesc());
                nativeAdData.setType(1);
            } else if (this.owner.unifiedData.getAdPatternType() == 3) {
                //3图
                for(int i = 0 ; i < this.owner.unifiedData.getImgList().size() ; i++ ){
                    // Copies each URL from the ad's image list in order into imageUrls, which then
                    // becomes the list for data type 2.
                    imageUrls.add(this.owner.unifiedData.getImgList().get(i));
                }
                nativeAdData.setType(2);
                nativeAdData.setImageList(imageUrls);
                nativeAdData.setTitle(this.owner.unifiedData.getTitle());
                nativeAdData.setDescription(this.owner.unifiedData.getDesc());
            } else if (this.owner.unifiedData.getAdPatternType() == 2) {
                //视频
                this.owner.mediaView = new MediaView(owner.context);
                nativeAdData.setAdView(this.owner.mediaView);
                nativeAdData.setType(3);
                nativeAdData.setImageList(imageUrls);
                nativeAdData.setTitle(this.owner.unifiedData.getTitle());
                nativeAdData.setDescription(this.owner.unifiedData.getDesc());
            } else {
                // Any other pattern type ends the load as a configuration error, and the return
                // skips building and delivering any data.
                this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, 0, "广点通广告位配置错误"));
                return;
            }
            nativeAdData.setAdTag(this.owner.adId);
            nativeAdDataList.add(nativeAdData);
            nativeAdData.setExtraText(this.owner.adItem.getIconText());
            this.owner.handleAdsLoaded(nativeAdDataList);
            this.owner.notifyAdLoaded(nativeAdDataList);
        } else {
            this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, 0, "返回数据为空"));
        }
    }
}
