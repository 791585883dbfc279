/*
 * Receives the Baidu native load result for a BaiduAdView. A failure, an empty list or a response
 * the check rejects becomes FFAdError 10007 on the owner. A usable first response is stored,
 * turned into ad data and a built view, and then reported.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.List;

class BaiduAdLoadListener implements com.baidu.a.a.a_2.b_2 {
    final BaiduAdView owner;

    BaiduAdLoadListener(BaiduAdView owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.baidu.a.a.d_2 error) {
        Logger.errorText("用百度回调加载失败");
        owner.onLoadError(new FFAdError(10007, owner.adUnitId, 0,"百度加载失败"));

    }

    @Override
    public void a(List<com.baidu.a.a.e_2> nativeResponses) {
        Logger.info("调用百度成功");
        if (nativeResponses != null && !nativeResponses.isEmpty()) {
            // Only the first response is used; any others are ignored.
            owner.nativeAd = nativeResponses.get(0);
            //检查返回值
            if (owner.nativeAd.a(owner.context)) {
                // handleNativeResponse fills adData before initAdView binds that data into the new
                // view. The load is then announced and the exposure callback fired.
                owner.handleNativeResponse(owner.nativeAd);
                owner.succeed();
                owner.initAdView();
                if (owner.adView != null) {
                    owner.onAdResponseSuccess();
                    owner.startTimeoutTimer();
                }
            } else {
                Logger.errorText("百度广告无效");
                owner.onLoadError(new FFAdError(10007, owner.adUnitId, 0,"百度广告无效"));
            }
        } else {
            owner.onLoadError(new FFAdError(10007, owner.adUnitId, 0,"百度加载失败"));
        }
    }


}
