// Stand-in for the FBReader engine: the library of local books and bookmarks, held in memory. Every
// instance shares one store, as the engine's instances share its database.
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCollection implements IBookCollection {
    private static final Map<Long, Book> BOOKS = new HashMap<>();
    private static final List<Bookmark> BOOKMARKS = new ArrayList<>();

    public void saveBook(Book book) {
        synchronized (BOOKS) {
            BOOKS.put(book.getId(), book);
        }
    }

    @Override
    public Book getBookById(long id) {
        synchronized (BOOKS) {
            return BOOKS.get(id);
        }
    }

    /** The query's page of the book's bookmarks, in the order they were saved. */
    @Override
    public List<Bookmark> bookmarks(BookmarkQuery query) {
        List<Bookmark> ofBook = new ArrayList<>();
        synchronized (BOOKMARKS) {
            for (Bookmark bookmark : BOOKMARKS) {
                if (query.Book != null && bookmark.BookId == query.Book.getId()) {
                    ofBook.add(bookmark);
                }
            }
        }
        int from = query.Page * query.Limit;
        if (from >= ofBook.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(ofBook.subList(from, Math.min(ofBook.size(), from + query.Limit)));
    }

    @Override
    public void saveBookmark(Bookmark bookmark) {
        synchronized (BOOKMARKS) {
            if (!BOOKMARKS.contains(bookmark)) {
                BOOKMARKS.add(bookmark);
            }
        }
    }

    @Override
    public void deleteBookmark(Bookmark bookmark) {
        synchronized (BOOKMARKS) {
            BOOKMARKS.remove(bookmark);
        }
    }
}
