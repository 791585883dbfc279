/*
 * Receives the result of the continue-reading confirm dialog. It opens the captured book through
 * BookshelfManager, using the Activity reached via the originating click listener.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

class ContinueReadingCallback implements CallBackInterface {

    final ContinueReadingClickListener parent;
    final BookInfo book;

    ContinueReadingCallback(ContinueReadingClickListener parent, BookInfo book) {
        this.parent = parent;
        this.book = book;
    }

    @Override
    public Object callBack(Object o) {
        // Only a non-null true result opens the book. Any exception from openBook is printed and
        // swallowed, and the method always returns null.
        if (o != null && (Boolean) o) {
            try {
                BookshelfManager.getInstance().openBook(parent.owner.fragment.activity, book);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
