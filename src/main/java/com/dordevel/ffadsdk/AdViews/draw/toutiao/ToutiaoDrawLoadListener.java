/*
 * Receives the Toutiao draw feed load result and reports it to the owning ToutiaoDrawAd. Vendor
 * errors and null or empty lists both become FFAdError code 10007. A non-empty list keeps only its
 * first ad.
 */
package com.dordevel.ffadsdk.AdViews.draw.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.List;

class ToutiaoDrawLoadListener implements TTAdNative.DrawFeedAdListener {

    final ToutiaoDrawAd owner;

    ToutiaoDrawLoadListener(ToutiaoDrawAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i, String s) {
        owner.onLoadError(new FFAdError(10007, owner.adUnitId,i, s));
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {

        if (list == null || list.isEmpty()) {
            owner.onLoadError(new FFAdError(10007, owner.adUnitId,0, "返回数据为空"));
            return;
        }
        TTDrawFeedAd feedAd = list.get(0);
        // feedAd must be set before onDataProcessed, which reads it to build the list given to the
        // app.
        owner.feedAd = new ToutiaoDrawFeed(this, feedAd);
        owner.succeed();
        owner.onDataProcessed();
    }
}
