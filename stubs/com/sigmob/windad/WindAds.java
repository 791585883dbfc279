// Stand-in for the Sigmob (WindAd) ad SDK: the SDK entry. Starting needs nothing; the ads are placeholders.
package com.sigmob.windad;

import android.content.Context;

public final class WindAds {
    private static final WindAds SHARED = new WindAds();

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return true;
    }
}
