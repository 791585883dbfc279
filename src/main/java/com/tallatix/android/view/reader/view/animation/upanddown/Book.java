package com.tallatix.android.view.reader.view.animation.upanddown;

import android.text.TextUtils;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.reader.font.PageLoadException;

import java.io.File;

/**
 * The book the scroll reader shows. An online book has its chapters (numbered from 1; 0 is the
 * cover) in cached chapter files; a local book is a text file at path, read as 8192-byte chapters.
 */
public class Book {
    /** Bytes of a local file that make one chapter. */
    public static final int LOCAL_CHAPTER_SIZE = 8192;

    private final BookInfo bookInfo;
    /** The local file, empty for an online book. */
    public final String path;
    /** Tells apart the books a reading statistic belongs to: the book id, or the local path. */
    public final String sourceKey;
    /** Length of a local file in bytes; 1 for an online book. */
    public long totalLength = 1;
    private int chapterCount;

    public Book(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        this.path = bookInfo.getBookPath() == null ? "" : bookInfo.getBookPath();
        this.sourceKey = TextUtils.isEmpty(path) ? bookInfo.getBookId() : path;
        this.chapterCount = bookInfo.getChapterTotalSize() + 1;
    }

    /**
     * A local book's file must exist; its length gives the chapter count.
     */
    public void open() throws PageLoadException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            throw new PageLoadException("打开失败");
        }
        totalLength = Math.max(1, file.length());
        chapterCount = (int) ((totalLength + LOCAL_CHAPTER_SIZE - 1) / LOCAL_CHAPTER_SIZE);
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public String getBookId() {
        return bookInfo.getBookId();
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
