/*
 * Sets the ranking fragment's loading flag to true when the footer starts loading and to false
 * when it finishes.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;

/**
 * Keeps the ranking fragment's loading flag in step with the load-more footer.
 */
class RankingLoadMoreUIHandler implements LoadMoreListViewContainer.LoadMoreUIHandler {
    final RankingListFragment fragment;

    RankingLoadMoreUIHandler(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        fragment.loading = true;
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean emptyResult, boolean hasMore) {
        // The flag is cleared on every finish, whatever emptyResult and hasMore say.
        fragment.loading = false;
    }
}
