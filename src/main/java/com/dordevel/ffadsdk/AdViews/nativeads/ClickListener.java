/*
 * Click handler for the image BaiduNativeView shows. It passes the stored view to baiduAd.b, then
 * calls trackClick and release on the owner, in that order.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final BaiduNativeView owner;
    final View view;

    ClickListener(BaiduNativeView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Uses the view given at construction, not the clicked one. onDataProcessed attaches this
        // listener to that same view, so the two match.
        owner.baiduAd.b(this.view);
        owner.trackClick();
        owner.release();
    }
}
