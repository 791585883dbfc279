/*
 * Opens the reader on the given book and chapter for the bridge's activity. If the reader then
 * reports that the book is not on the shelf, it saves reading progress and refreshes the
 * bookshelf.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.reader.BookActivity;

class OpenBookRunnable implements Runnable {
    final TaduNativeInterface bridge;
    final String bookId;
    final String chapterIndex;


    OpenBookRunnable(TaduNativeInterface bridge, String bookId, String chapterIndex) {
        this.bridge = bridge;
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void run() {
        // chapterIndex must be a decimal integer string. Integer.valueOf throws
        // NumberFormatException otherwise, null included.
        AppDialogHelper.openBookReader(bridge.activity,bookId, Integer.valueOf(chapterIndex), "", 0, -1, false);
        if (!BookActivity.getInstance().isInBookshelf()) {
            BookActivity.getInstance().saveReadingProgress(true, true, true, true, bookId);
            BookshelfManager.getInstance().refresh();
        }
    }
}
