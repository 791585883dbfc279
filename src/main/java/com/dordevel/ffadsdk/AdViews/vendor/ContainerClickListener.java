/*
 * Handles a tap on the insert ad body: it notifies the listener and records the click, then
 * dispatches adData with an AdClickCallback that removes the overlay when that callback fires.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.view.View;

import com.dordevel.ffadsdk.Common.jump.AdClickDispatcher;
import com.dordevel.ffadsdk.Common.util.Logger;

class ContainerClickListener implements View.OnClickListener {

    final InsertAdView insertView;

    ContainerClickListener(InsertAdView view) {
        insertView = view;
    }

    @Override
    public void onClick(View v) {
        insertView.callback.onClicked();
        insertView.trackClick();
        AdClickDispatcher.getInstance().handleClickWithListener(
                insertView.context2, insertView.adData, new AdClickCallback(this));
        Logger.debug("insert view click");
    }
}
