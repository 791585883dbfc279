package com.tallatix.android.view.browser.customControls;

/**
 * Told by a pull-to-refresh browser when a pull may begin (the finger went down on a page at its
 * top) and when the user released it to reload the page.
 */
public interface BrowserControlListener {

    void onRefreshStart();

    void onRefresh();
}
