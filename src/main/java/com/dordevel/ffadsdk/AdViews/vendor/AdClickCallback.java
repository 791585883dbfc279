/*
 * Click listener handed to the click dispatcher; when its onClick runs, it removes the insert ad
 * overlay, which it reaches through the container listener.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.view.View;

class AdClickCallback implements View.OnClickListener {

    final ContainerClickListener containerListener;

    AdClickCallback(ContainerClickListener listener) {
        containerListener = listener;
    }

    @Override
    public void onClick(View v) {
        containerListener.insertView.removeInsertView(containerListener.insertView.context2);
    }
}
