/*
 * Runnable that opens a local book file. It first looks the file up on the shelf by its path, so a
 * file that is already there is reused rather than added again.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

import java.io.File;

final class BookImportTask implements Runnable {
    final Activity activity;
    final File file;

    BookImportTask(File file, Activity activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new DAO is made on each run, and the lookup key is the path string, so the same file
        // reached through a different path counts as new.
        BookInfo bookInfo = new BookShelfDao().queryBookByPath(this.file.getPath());
        if (bookInfo == null) {
            // Not on the shelf yet: create the entry from the file, add it, then open it
            bookInfo = BookshelfManager.createBookInfo(this.file);
            BookshelfManager.getInstance().addBook(bookInfo);
            BookshelfManager.getInstance().openBook(this.activity, bookInfo);
            return;
        }
        BookshelfManager.getInstance().openBook(this.activity, bookInfo);
    }
}
