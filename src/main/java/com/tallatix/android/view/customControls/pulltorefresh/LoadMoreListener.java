package com.tallatix.android.view.customControls.pulltorefresh;

/**
 * A list container that loads further pages; passed to LoadMoreListener2.onLoadMore.
 */
public interface LoadMoreListener {

    /**
     * Ends the running load.
     *
     * @param emptyResult the list has no item at all
     * @param hasMore     another page can be loaded
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
