/*
 * Callbacks that banner views use to report lifecycle events to the app.
 */
package com.dordevel.ffadsdk.AdViews.banner;

public interface AdViewListener {


    void onShow();

    void onClick();

    void onError(String message);

    void onClose();

    void onExpose();

}
