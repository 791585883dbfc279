// Stand-in for the FBReader engine: the opened book's model (its table of contents).
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.fbreader.book.Book;

public class BookModel {
    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();

    public BookModel(Book book) {
        Book = book;
    }
}
