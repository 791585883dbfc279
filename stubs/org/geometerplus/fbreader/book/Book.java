// Stand-in for the FBReader engine: a local book (id, title, file and reading progress).
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.util.RationalNumber;

public class Book {
    private final long id;
    private final String title;
    private final String path;
    private RationalNumber progress;

    public Book(long id, String path, String title) {
        this.id = id;
        this.path = path;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /** Null until a reading position was saved. */
    public RationalNumber getProgress() {
        return progress;
    }

    public void setProgress(RationalNumber progress) {
        this.progress = progress;
    }
}
