// Stand-in for the FBReader engine's Android side: the book carried in an intent (by its id).
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.IBookCollection;

public final class FBReaderIntents {
    public static final String BOOK_KEY = "fbreader.book";
    public static final String BOOKMARK_KEY = "fbreader.bookmark";

    private FBReaderIntents() {
    }

    public static void putBookExtra(Intent intent, Book book) {
        intent.putExtra(BOOK_KEY, book.getId());
    }

    /** Null when the intent names no book or the collection does not hold it. */
    public static Book getBookExtra(Intent intent, IBookCollection collection) {
        if (intent == null || !intent.hasExtra(BOOK_KEY)) {
            return null;
        }
        return collection.getBookById(intent.getLongExtra(BOOK_KEY, -1));
    }
}
