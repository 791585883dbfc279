/*
 * Click handler set on each clickable view of a Baidu ad: it passes the view it was set on to the
 * stored Baidu item, records the click, then sends the app's click notice.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.view.View;

class BaiduClickListener implements View.OnClickListener {
    final BaiduNativeAd ownerAd;
    final View view;
    BaiduClickListener(BaiduNativeAd ownerAd,View view) {
        this.ownerAd = ownerAd;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ownerAd.baiduAd.b(view);
        ownerAd.trackClick();
        ownerAd.startTimeoutTimer();
    }
}
