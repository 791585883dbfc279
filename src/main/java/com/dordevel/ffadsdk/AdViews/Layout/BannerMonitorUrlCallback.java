package com.dordevel.ffadsdk.AdViews.Layout;

import com.dordevel.ffadsdk.Common.http.ResultCallback;

/**
 * Monitor results are ignored. monitorSent is already set, so failed posts are not resent.
 */
class BannerMonitorUrlCallback implements ResultCallback {
        final BannerAdView banner;

        BannerMonitorUrlCallback(BannerAdView banner) {
            this.banner = banner;
        }

        @Override
        public void onSuccess(Object tag) {
        }

        @Override
        public void onError(Exception e) {
        }
    }
