// Stand-in for the FBReader engine: the library of local books and their bookmarks.
package org.geometerplus.fbreader.book;

import java.util.List;

public interface IBookCollection {
    Book getBookById(long id);

    List<Bookmark> bookmarks(BookmarkQuery query);

    void saveBookmark(Bookmark bookmark);

    void deleteBookmark(Bookmark bookmark);
}
