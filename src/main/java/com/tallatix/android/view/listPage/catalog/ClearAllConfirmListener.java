/*
 * Confirm button of the clear-all dialog: it closes the dialog, deletes every bookmark of the
 * fragment's current source, reloads the list and shows a success toast.
 */
package com.tallatix.android.view.listPage.catalog;

import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

class ClearAllConfirmListener implements View.OnClickListener {

    final ClearAllListener listener;
    final BottomDialog dialog;

    ClearAllConfirmListener(ClearAllListener listener, BottomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        BookmarkDao bookmarkDao = new BookmarkDao();
        if (listener.fragment.fromMyBook) {
            // FBReader bookmarks are deleted one at a time, taken from the list the adapter
            // currently holds.
            final List<Bookmark> bookmarks = listener.fragment.fbBookmarkAdapter.getBookmarks();
            for (int i = 0; i < bookmarks.size(); i++) {
                ApplicationData.instance.getBookCollection().deleteBookmark(bookmarks.get(i));
            }
            listener.fragment.fbBookmarkAdapter.refreshData();
        } else {
            // Database bookmarks are removed in one delete by bookId; the reader page is redrawn
            // when the list came from it.
            bookmarkDao.deleteByBookId(listener.fragment.bookId);
            if(listener.fragment.fromBookActivity)
                BookActivity.getInstance().refreshPage(true);
        }
        // Runs for both sources; for FBReader it rebuilds the adapter and starts a new background
        // load.
        listener.fragment.loadBookmarks();
        AppUtils2.showToast(listener.fragment.getActivity().getString(R.string.bookmark_delete_success), false);
    }
}
