/*
 * Maps one reading-history row per book in table_reading_history for ORMLite, which builds
 * instances through the implicit no-argument constructor and fills the annotated fields. It
 * records where the reader stopped: the book's display data, the chapter id, number and offset, a
 * progress string and the time of the read. All fields have plain getters and setters that do no
 * checking.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 阅读历史，每本书一行。book_id is the primary key, so recording a book again updates its row.
 */
@DatabaseTable(tableName = "table_reading_history")
public class ReadingHistoryModel {
    @DatabaseField(columnName = "book_id", id = true)
    private String bookId;

    @DatabaseField(columnName = "book_name")
    private String bookName;

    @DatabaseField(columnName = "book_author")
    private String bookAuthor;

    @DatabaseField(columnName = "book_cover_url")
    private String bookCoverUrl;

    /**
     * The chapter is kept both by id and by number; nothing here keeps the two in step, so a
     * writer sets both.
     */
    @DatabaseField(columnName = "book_chapter_id")
    private String bookChapterId;

    @DatabaseField(columnName = "book_chapter_number")
    private int bookChapterNumber;

    @DatabaseField(columnName = "book_chapter_offset")
    private int bookChapterOffset;

    /**
     * Progress is text, not a number, so it is stored and returned as given.
     */
    @DatabaseField(columnName = "book_reading_progress")
    private String bookReadingProgress;

    /**
     * Milliseconds of the last read; the history lists newest first by this column.
     */
    @DatabaseField(columnName = "book_reading_time")
    private long bookReadingTime;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public String getBookChapterId() {
        return bookChapterId;
    }

    public void setBookChapterId(String bookChapterId) {
        this.bookChapterId = bookChapterId;
    }

    public int getBookChapterNumber() {
        return bookChapterNumber;
    }

    public void setBookChapterNumber(int bookChapterNumber) {
        this.bookChapterNumber = bookChapterNumber;
    }

    public int getBookChapterOffset() {
        return bookChapterOffset;
    }

    public void setBookChapterOffset(int bookChapterOffset) {
        this.bookChapterOffset = bookChapterOffset;
    }

    public String getBookReadingProgress() {
        return bookReadingProgress;
    }

    public void setBookReadingProgress(String bookReadingProgress) {
        this.bookReadingProgress = bookReadingProgress;
    }

    public long getBookReadingTime() {
        return bookReadingTime;
    }

    public void setBookReadingTime(long bookReadingTime) {
        this.bookReadingTime = bookReadingTime;
    }
}
