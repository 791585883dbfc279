/*
 * Receives the result of the feed ad request that ToutiaoFeedView starts. An error is passed on
 * with the SDK's code and message. A successful load keeps the first ad in owner.feedAd and
 * accepts it only in video image mode or mode 3. It then builds the container and signals succeed,
 * then onAdResponseSuccess. Empty results and any other image mode are reported as 10007 with
 * sub-code 0.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.Common.util.Logger;

import java.util.List;

class ToutiaoFeedListener implements TTAdNative.FeedAdListener {
    final ToutiaoFeedView owner;

    ToutiaoFeedListener(ToutiaoFeedView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String msg) {
        Logger.info("调用穿山甲失败");
        owner.onLoadError(new FFAdError(10007, owner.adUnitId, errorCode, msg));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ttFeedAdList) {
        Logger.info("调用穿山甲成功");
        if (ttFeedAdList != null && !ttFeedAdList.isEmpty()) {
            TTFeedAd currentAd = ttFeedAdList.get(0);
            // Stored before the mode check, so feedAd stays set even when the mode is rejected.
            owner.feedAd = currentAd;
            if (currentAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO || currentAd.getImageMode() == 3) {
                if(currentAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                    // Only video ads get a ToutiaoVideoAdListener, and it receives this listener
                    // rather than the owner.
                    currentAd.setVideoAdListener(new ToutiaoVideoAdListener(this));
                }
                owner.initView();
                owner.adView.setSourceName("穿山甲");
                if(currentAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                    // Video mode maps to ad type 2, and mode 3 maps to 4.
                    owner.adView.adInfo.setAdType(2);
                }else{
                    owner.adView.adInfo.setAdType(4);
                }

                owner.succeed();
                owner.onAdResponseSuccess();
            } else {
                FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "返回类型不对");
                owner.onLoadError(error);
            }
        } else {
            FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "返回数据为空");
            owner.onLoadError(error);
        }
    }
}
