/*
 * Runs on the UI thread with a finished bookmark list: an empty list switches the fragment to its
 * empty view; otherwise the list is shown and filled through the FBReader adapter.
 */
package com.tallatix.android.view.listPage.catalog;

import android.view.View;

import java.util.List;

class BookmarkUiUpdater implements Runnable {

    final BookmarkLoader loader;
    final List bookmarks;

    BookmarkUiUpdater(BookmarkLoader loader, List bookmarks) {
        this.loader = loader;
        this.bookmarks = bookmarks;
    }

    @Override
    public void run() {
        if (bookmarks.size() == 0) {
            loader.fragment.showEmptyState();
        } else {
            loader.fragment.emptyView.setVisibility(View.GONE);
            loader.fragment.listView.setVisibility(View.VISIBLE);
            loader.fragment.fbBookmarkAdapter.setItems(bookmarks);
        }
    }
}
