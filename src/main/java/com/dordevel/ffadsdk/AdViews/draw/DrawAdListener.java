/*
 * Callbacks for a draw ad load: the loaded ads, or an error code and message.
 */
package com.dordevel.ffadsdk.AdViews.draw;

import java.util.List;

public interface DrawAdListener {
    void onAdsLoaded(List<DrawFeedAd> adResponse);
    void onError(int code, String msg);
}
