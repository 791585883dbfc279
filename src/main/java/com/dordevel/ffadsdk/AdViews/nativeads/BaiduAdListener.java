/*
 * Turns the result callbacks of the com.baidu.a.a.a_2 request that BaiduNativeView starts into
 * load success or load failure on that owner. On a result list it stores the first ad in
 * owner.baiduAd and checks it. It then calls initView, sets the source name and ad type on the
 * container, and calls succeed followed by onAdResponseSuccess.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.Common.util.Logger;

import java.util.List;

class BaiduAdListener implements com.baidu.a.a.a_2.b_2 {
    final BaiduNativeView owner;

    BaiduAdListener(BaiduNativeView owner) {
        this.owner = owner;
    }

    /**
     * The failure overload ignores its d_2 argument, so every failure here is reported as 10007
     * with sub-code 0.
     */
    @Override
    public void a(com.baidu.a.a.d_2 e) {
        FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "百度加载错误");
        owner.onLoadError(error);
    }

    @Override
    public void a(List<com.baidu.a.a.e_2> ads) {
        Logger.info("调用百度成功");
        if (ads != null && !ads.isEmpty()) {
            // Only the first ad is used. It is stored before the checks below, so baiduAd stays
            // set even when one of those checks reports an error.
            com.baidu.a.a.e_2 currentAd = ads.get(0);
            owner.baiduAd = currentAd;
            // A non-null n() list with two or more entries is rejected. Null, empty or
            // single-entry lists pass on to the d() check.
            if(currentAd.n() != null && currentAd.n().size() > 1) {
                FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "返回类型不正确");
                owner.onLoadError(error);
            }else{
                if(currentAd.d() != null) {
                    owner.initView();

                    owner.adView.setSourceName("百度");
                    owner.adView.adInfo.setAdType(4);

                    owner.succeed();
                    owner.onAdResponseSuccess();
                }else{
                    FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "返回类型getImageUrl为null");
                    owner.onLoadError(error);
                }
            }
        } else {
            FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "返回数据为空");
            owner.onLoadError(error);
        }
    }
}
