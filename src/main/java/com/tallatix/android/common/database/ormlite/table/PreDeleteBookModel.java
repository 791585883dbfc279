/*
 * Records books marked for deletion, one row per book_id, holding the book's name and when it was
 * marked. The column names are public constants so queries elsewhere can refer to them.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_pre_delete_book")
public class PreDeleteBookModel {
    public static final String BOOK_ID = "book_id";
    public static final String DELETE_TIMESTAMP = "delete_timestamp";
    public static final String BOOK_NAME = "book_name";

    /**
     * Primary key, so marking the same book again replaces its row.
     */
    @DatabaseField(columnName = BOOK_ID, canBeNull = false, id = true)
    private String bookId;

    @DatabaseField(columnName = BOOK_NAME)
    private String bookName;

    @DatabaseField(columnName = DELETE_TIMESTAMP)
    private long deleteTimestamp;

    /**
     * For ORMLite; deleteTimestamp stays 0 until filled from a row.
     */
    public PreDeleteBookModel() {
    }

    public PreDeleteBookModel(String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
        // Stamps the marking time when the object is created, not when it is saved.
        this.deleteTimestamp = System.currentTimeMillis();
    }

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

    public long getDeleteTimestamp() {
        return deleteTimestamp;
    }

    public void setDeleteTimestamp(long deleteTimestamp) {
        this.deleteTimestamp = deleteTimestamp;
    }
}
