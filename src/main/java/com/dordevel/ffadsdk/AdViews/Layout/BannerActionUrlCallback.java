package com.dordevel.ffadsdk.AdViews.Layout;

import com.dordevel.ffadsdk.Common.http.ResultCallback;

/**
 * The outcome of an action-tracking post is ignored either way; nothing is retried.
 */
class BannerActionUrlCallback implements ResultCallback {
        final BannerAdView banner;

        BannerActionUrlCallback(BannerAdView banner) {
            this.banner = banner;
        }

        @Override
        public void onSuccess(Object tag) {
        }

        @Override
        public void onError(Exception e) {
        }
    }
