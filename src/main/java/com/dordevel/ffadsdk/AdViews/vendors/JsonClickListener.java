/*
 * On a click, records it, fires onAdClicked through release, then has AdClickDispatcher act on the
 * click info parsed from the ad JSON.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.view.View;

import com.dordevel.ffadsdk.Common.jump.AdClickDispatcher;

class JsonClickListener implements View.OnClickListener {
    final JsonAdView owner;

    JsonClickListener(JsonAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //广告点击上报
        owner.trackClick();
        owner.release();
        AdClickDispatcher.getInstance().handleClick(owner.context, owner.clickInfo);
    }
}
