/*
 * Forwards each callback of the vendor SDK listener interface p to the owning BaiduAdView, mapping
 * them onto the shared success, impression, click and error steps.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import com.baidu.mobads.o;
import com.baidu.mobads.p;
import com.dordevel.ffadsdk.ad.FFAdError;

class BaiduAdListener implements p {

    final BaiduAdView adView;

    BaiduAdListener(BaiduAdView view) {
        adView = view;
    }

    @Override
    public void a() {
        adView.onDataProcessed();
        adView.succeed();
    }

    @Override
    public void b() {
        adView.trackImpression();
        adView.release();
    }

    @Override
    public void a(o o) {
        adView.trackClick();
        adView.onAdResponseSuccess();
    }

    @Override
    public void c() {
    }

    @Override
    public void a(String s) {
        // Errors carry code 10007, the ad unit id, -1 as the vendor code, and the SDK message.
        adView.onLoadError(new FFAdError(10007, adView.adUnitId, -1, s));
    }
}
