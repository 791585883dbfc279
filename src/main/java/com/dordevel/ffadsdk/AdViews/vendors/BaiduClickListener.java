/*
 * On a click, hands the view to the Baidu response, records the click, then fires onAdClicked
 * through release.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.view.View;

class BaiduClickListener implements View.OnClickListener {
    final BaiduAdView owner;

    BaiduClickListener(BaiduAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.nativeAd.b(owner.adView);
        owner.trackClick();
        owner.release();
    }
}
