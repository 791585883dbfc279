package com.tallatix.android.view.customControls.pulltorefresh;

/**
 * Loads the next page when the list is scrolled to its end.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer container);
}
