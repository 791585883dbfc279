/*
 * Receives the responses to the action-tracking posts that BannerAdView.sendActionTrack makes, one
 * instance per URL. Both handlers are empty, so results and errors are ignored.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import com.dordevel.ffadsdk.Common.http.StringCallback;

class BannerActionUrlCallback implements StringCallback {
        final BannerAdView banner;

        BannerActionUrlCallback(BannerAdView banner) {
            this.banner = banner;
        }

        @Override
        public void onSuccess(String tag) {
        }

        @Override
        public void onError(Exception e) {
        }
    }
