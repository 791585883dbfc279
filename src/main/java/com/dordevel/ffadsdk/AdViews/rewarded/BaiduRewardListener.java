/*
 * Translates callbacks from the Baidu reward object into calls on its BaiduRewardAd, which
 * forwards them to the app's AdListener; on a failure reported through a(String) it may reload the
 * same vendor object instead of reporting an error.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

class BaiduRewardListener implements com.baidu.mobads.l.a_2.b_2 {

    final BaiduRewardAd owner;

    BaiduRewardListener(BaiduRewardAd owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        this.owner.trackImpression();
        this.owner.startTimeoutTimer();
        this.owner.notifyPause();
    }

    @Override
    public void b() {
        this.owner.trackClick();
        this.owner.notifyDestroy();
    }

    @Override
    public void a(float currentPlayTime) {
        this.owner.notifyClose();
    }

    @Override
    public void a(String message) {
        // retry loading up to five times before reporting the error
        if (this.owner.loadCount < 5 && !this.owner.timeoutEnabled) {
            // loadCount starts at 0 after cancelTimeoutTimer, so failures one to five each trigger
            // one more load and the sixth reports error 10007; a true timeoutEnabled skips retries
            // entirely.
            ++this.owner.loadCount;
            Logger.debug("调用百度load第" + this.owner.loadCount + "次");
            this.owner.baiduAd.a();
        } else {
            this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, 0, message));
        }

    }

    @Override
    public void c() {
        this.owner.succeed();
        this.owner.release();
        this.owner.notifyLoaded();
    }

    @Override
    public void d() {
        this.owner.onLoadError(new FFAdError(10007, this.owner.adUnitId, 0, "视频下载失败"));
    }

    @Override
    public void e() {
        this.owner.notifyComplete();
        this.owner.notifyStop();
    }
}
