/*
 * Close-button handler for the reward-video page. Finishing leads to onDestroy, which schedules
 * the WebView's destruction.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.view.View;

class GCloseClickListener implements View.OnClickListener {
    final FFAdGWebActivity activity;

    GCloseClickListener(FFAdGWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
