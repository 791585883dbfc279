/*
 * Runnable posted with a delay by BookItemListener; when it runs, it asks the presenter to open
 * the book captured at tap time.
 */
package com.tallatix.android.view.homepage.bookshelf;

import com.tallatix.android.model.BookInfo;

class DelayedSelectTask implements Runnable {
    final BookItemListener parent;
    final BookInfo bookInfo;

    DelayedSelectTask(BookItemListener parent, BookInfo bookInfo) {
        this.parent = parent; this.bookInfo = bookInfo;
    }

    @Override
    public void run() {
        parent.fragment.presenter.openBook(bookInfo);
    }
}
