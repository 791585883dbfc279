/*
 * Forwards a click on a feed ad's feedback button to showDislikeDialog on the FeedAdView given at
 * construction.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final FeedAdView view;

    FeedbackClickListener(FeedAdView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.showDislikeDialog();
    }
}
