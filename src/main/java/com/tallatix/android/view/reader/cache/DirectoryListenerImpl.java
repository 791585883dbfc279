/*
 * A listener for BookDirectoryCache that does nothing while the cache is valid and otherwise
 * starts UserActions.loadBookDirectory for the book, passing the cache along.
 */
package com.tallatix.android.view.reader.cache;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.common.task.UserActions;

class DirectoryListenerImpl implements BookDirectoryCache.DirectoryListener {

    final BookDirectoryCache cache;
    final Context context;
    final String bookId;

    DirectoryListenerImpl(BookDirectoryCache cache, Context context, String bookId) {
        this.cache = cache;
        this.context = context;
        this.bookId = bookId;
    }

    @Override
    public void onCacheValid() {

    }

    @Override
    public void onFetch() {
        // Runs on the io thread that BookDirectoryCache filters on. The context must be an
        // Activity or this cast throws.
        new UserActions().loadBookDirectory((Activity) context, false, bookId, true, null, cache);
    }
}
