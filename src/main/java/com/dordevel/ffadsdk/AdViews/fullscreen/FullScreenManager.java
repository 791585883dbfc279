/*
 * Public entry point for full-screen ads. load creates one FullScreenAdLoader and starts it.
 * bindInteractionListener passes the app's listener to that loader, which hands it to its current
 * unit. getInstance returns a new manager on every call, not a shared one.
 */
package com.dordevel.ffadsdk.AdViews.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

public class FullScreenManager extends BaseAdWrapper<FullScreenAdLoader> {

    public FullScreenManager(Context mContext) {
        super(mContext);
    }

    @Deprecated
    public static FullScreenManager getInstance(Context context) {
        return new FullScreenManager(context);
    }

    public void load(Context context, String appId, String adId, FullScreenListener listener) {
        // Only the first successful load keeps a loader; a loadAd exception is logged and clears it.
        if (ad == null) {
            ad = new FullScreenAdLoader(context, listener);
            try {
                ad.loadAd(appId, adId);
            } catch (Exception e) {
                Logger.errorText(e.getMessage());
                ad = null;
            }
        }
    }

    public void bindInteractionListener(Activity activity, FullScreenAd.FullScreenInteractionListener listentr) {
        // Does nothing when no loader exists or activity is null, so load must come first.
        if (ad != null && activity != null) {
            ad.bindInteractionListener(activity, listentr);
        }
    }
}
