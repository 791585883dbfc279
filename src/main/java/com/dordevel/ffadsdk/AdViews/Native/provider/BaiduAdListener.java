/*
 * Callback object handed to the Baidu SDK by BaiduNativeAd. One callback turns a failure into load
 * error 10007; the other keeps the first returned item on the owning unit and converts it into a
 * single NativeAdData. A successful result goes through handleAdsLoaded and then notifyAdLoaded,
 * in that order.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.ArrayList;
import java.util.List;

class BaiduAdListener implements com.baidu.a.a.a_2.b_2 {
    final BaiduNativeAd nativeAd;

    BaiduAdListener(BaiduNativeAd nativeAd) {
      this.nativeAd = nativeAd;
    }

    @Override
    public void a(com.baidu.a.a.d_2 error) {
        nativeAd.onLoadError(new FFAdError(10007, nativeAd.adUnitId, 0, "百度加载错误"));

    }

    @Override
    public void a(List<com.baidu.a.a.e_2> list) {
        Logger.info("调用百度成功");
        // A null or empty result is reported as a load error rather than as a success with no ads.
        if (null == list || list.isEmpty()) {
            nativeAd.onLoadError(new FFAdError(10007, nativeAd.adUnitId, 0, "返回数据为空"));
        } else {
            ArrayList<NativeAdData> nativeAdDataList = new ArrayList();
            ArrayList<String> urlList = new ArrayList();
            NativeAdData nativeAdData = new NativeAdData();
            // Only the first item is kept, because the click and exposure callbacks need it later.
            nativeAd.baiduAd = list.get(0);
            // More than one entry in n() makes this a type 2 image-list ad using those entries;
            // zero or one falls back to a type 1 ad with d() as the single image URL.
            if(nativeAd.baiduAd.n() != null && nativeAd.baiduAd.n().size() > 1) {
                for(int j = 0; j < nativeAd.baiduAd.n().size(); ++j) {
                    urlList.add( nativeAd.baiduAd.n().get(j));
                }

                nativeAdData.setImageList(urlList);
                nativeAdData.setWidth(nativeAd.baiduAd.e());
                nativeAdData.setHeight(nativeAd.baiduAd.f());
                nativeAdData.setType(2);
            } else {
                nativeAdData.setImageUrl(nativeAd.baiduAd.d());
                nativeAdData.setWidth(nativeAd.baiduAd.e());
                nativeAdData.setHeight(nativeAd.baiduAd.f());
                nativeAdData.setType(1);
            }
            nativeAdData.setAdTag(nativeAd.adId);
            nativeAdData.setTitle(nativeAd.baiduAd.a());
            nativeAdData.setDescription(nativeAd.baiduAd.b());
            nativeAdDataList.add(nativeAdData);
            // handleAdsLoaded records the creative and success before the app is told of the ad.
            nativeAd.handleAdsLoaded(nativeAdDataList);
            nativeAd.notifyAdLoaded(nativeAdDataList);

        }
    }
}
