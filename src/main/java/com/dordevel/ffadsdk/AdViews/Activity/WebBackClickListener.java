/*
 * Back-button handler for the in-app browser. It finishes the activity instead of stepping back
 * through WebView history.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final FFWebActivity activity;

    WebBackClickListener(FFWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
