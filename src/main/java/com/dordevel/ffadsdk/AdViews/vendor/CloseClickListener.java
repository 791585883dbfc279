/*
 * Close-button handler for the insert ad: it logs the click and removes the overlay, using the
 * context the insert view was built with.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.view.View;

import com.dordevel.ffadsdk.Common.util.Logger;

class CloseClickListener implements View.OnClickListener {

    final InsertAdView insertView;

    CloseClickListener(InsertAdView view) {
        insertView = view;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("insert close btn");
        insertView.removeInsertView(insertView.context2);
    }
}
