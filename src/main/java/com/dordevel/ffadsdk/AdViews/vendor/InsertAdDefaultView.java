/*
 * Adds nothing to InsertAdView: it passes every constructor argument through and inherits the
 * template-built overlay, with its loading, display and removal unchanged.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.loader.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class InsertAdDefaultView extends InsertAdView {

    public InsertAdDefaultView(Context context, int orientation,
                            String adapter, String id, AdItem adItem, AdEventListener listener)
    {
        super(context, orientation, adapter, id, adItem, listener);
    }
}
