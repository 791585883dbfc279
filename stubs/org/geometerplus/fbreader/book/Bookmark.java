// Stand-in for the FBReader engine: a bookmark in a local book (position as a character of the book's
// text, and the text at that place).
package org.geometerplus.fbreader.book;

public class Bookmark {
    public final long BookId;
    public final int Position;
    public final String Text;
    private long accessTimestamp;

    public Bookmark(long bookId, int position, String text) {
        BookId = bookId;
        Position = position;
        Text = text;
        accessTimestamp = System.currentTimeMillis();
    }

    public void markAsAccessed() {
        accessTimestamp = System.currentTimeMillis();
    }

    public long getAccessTimestamp() {
        return accessTimestamp;
    }
}
