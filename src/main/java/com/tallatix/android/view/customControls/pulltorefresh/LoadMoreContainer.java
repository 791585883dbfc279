package com.tallatix.android.view.customControls.pulltorefresh;

/**
 * A list container that loads further pages; passed to LoadMoreHandler.onLoadMore.
 */
public interface LoadMoreContainer {

    /**
     * Ends the running load.
     *
     * @param emptyResult the list has no item at all
     * @param hasMore     another page can be loaded
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
