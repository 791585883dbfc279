/*
 * Receives the responses to the monitor-tracking posts made by BannerAdView.sendMonitorTrack, one
 * instance per URL. Both handlers are empty, so results and errors have no effect.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import com.dordevel.ffadsdk.Common.http.StringCallback;

class BannerMonitorUrlCallback implements StringCallback {
        final BannerAdView banner;

        BannerMonitorUrlCallback(BannerAdView banner) {
            this.banner = banner;
        }

        @Override
        public void onSuccess(String tag) {
        }

        @Override
        public void onError(Exception e) {
        }
    }
