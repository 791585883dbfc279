/*
 * Contract for exposing an ad view, its tag, its type and a writable shown flag.
 */
package com.tallatix.android.component.ad.callback;

import android.view.View;

public interface AdViewHolder {
    boolean isAdShown();

    void setAdShown(boolean isAdShown);

    String getAdTag();

    int getAdType();

    View getAdView();
}
