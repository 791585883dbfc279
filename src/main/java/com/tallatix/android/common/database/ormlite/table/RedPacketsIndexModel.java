/*
 * Maps one red-packet entry for a book chapter, with its start and end times in milliseconds, to
 * the red_packets_index table. The string primary key is set only by generateId as bookId + "_" +
 * chapterNum. isValid checks the window against the current clock.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "red_packets_index")
public class RedPacketsIndexModel {
    public static final String BOOK_ID = "book_id";
    public static final String CHAPTER_NUMBER = "chapter_number";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String ID = "id";

    /**
     * No public setter; generateId is the only place that sets bookId besides loading from the
     * table.
     */
    @DatabaseField(columnName = BOOK_ID)
    private String bookId;

    @DatabaseField(columnName = CHAPTER_NUMBER)
    private int chapterNum;

    @DatabaseField(columnName = START_DATE)
    private long startTime;

    @DatabaseField(columnName = END_DATE)
    private long endTime;

    /**
     * Stays null until generateId runs, so rows must be stamped before saving.
     */
    @DatabaseField(columnName = ID, canBeNull = false, id = true)
    private String id;

    /**
     * Computed from the current fields, not the stored id. Before generateId runs with chapter 3
     * it returns "null_3".
     */
    public String getId() {
        return bookId + "_" + chapterNum;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void generateId(String bookId) {
        this.bookId = bookId;
        // Example: bookId "b1" and chapterNum 12 give "b1_12".
        this.id = bookId + "_" + chapterNum;
    }

    public boolean isValid() {
        // Both bounds are strict, and the clock is read twice, so a row exactly at its start or
        // end time is not valid.
        return startTime < System.currentTimeMillis() && endTime > System.currentTimeMillis();
    }

}
