/*
 * Handles the delete entry of a bookmark's long-press menu: it closes the menu dialog, removes the
 * bookmark at the captured list position and reloads the fragment's list.
 */
package com.tallatix.android.view.listPage.catalog;

import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;

import org.geometerplus.fbreader.book.Bookmark;

class BookmarkDeleteListener implements View.OnClickListener {

    final BookmarkFragment fragment;
    final BottomDialog dialog;
    final int position;


    BookmarkDeleteListener(BookmarkFragment fragment, BottomDialog dialog, int position ) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("catalog_bookmark_holddown_delete");
        dialog.cancel();
        final BookmarkDao bookmarkDao = new BookmarkDao();
        // FBReader bookmarks are removed from the book collection and reloaded through
        // refreshList, which refetches them off the main thread; database bookmarks are deleted by
        // row id and reloaded synchronously, and the open reader page is redrawn when the list was
        // opened from it.
        if (fragment.fromMyBook) {
            final Bookmark bookmark = fragment.fbBookmarkAdapter.getBookmark(position);
            ApplicationData.instance.getBookCollection().deleteBookmark(bookmark);
            fragment.refreshList(0, 0);
        } else {
            bookmarkDao.deleteById(fragment.bookmarks.get(position).get_id());
            fragment.loadBookmarks();
            if (fragment.fromBookActivity)
                BookActivity.getInstance().refreshPage(true);
        }
    }
}
