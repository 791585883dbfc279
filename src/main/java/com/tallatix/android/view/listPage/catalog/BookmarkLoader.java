/*
 * Background job that gathers every FBReader bookmark of the fragment's book and passes the list
 * to the UI thread for display.
 */
package com.tallatix.android.view.listPage.catalog;

import com.tallatix.android.common.application.ApplicationData;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;

class BookmarkLoader implements Runnable {

    final BookmarkFragment fragment;

    BookmarkLoader( final BookmarkFragment fragment ) { this.fragment = fragment; }

    @Override
    public void run() {
        synchronized (fragment.lock) {
            final List<Bookmark> bookmarks = new ArrayList<Bookmark>();
            // Bookmarks are fetched in pages of 50 until a page comes back empty; for example, 120
            // bookmarks take pages of 50, 50 and 20, plus one empty query.
            for (BookmarkQuery query = new BookmarkQuery(fragment.book, 50); ; query = query.next()) {
                final List<Bookmark> thisBookmarks = ApplicationData.instance.getBookCollection().bookmarks(query);
                if (thisBookmarks.isEmpty())
                    break;
                bookmarks.addAll(thisBookmarks);
            }
            final Activity activity = fragment.getActivity();
            // A detached fragment has no activity, so the result is dropped.
            if (activity == null)
                return;
            activity.runOnUiThread(new BookmarkUiUpdater(this, bookmarks));
        }
    }
}
