/*
 * Load-level callbacks: ad loaded, load error with code and message, and ad closed.
 */
package com.dordevel.ffadsdk.AdViews.fullscreen;

public interface FullScreenListener {
    void onAdLoaded();
    void onError(int code, String error);
    void onAdClosed();
}
