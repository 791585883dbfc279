/*
 * Stores red-packet index rows per book and reads back those that are still running. saveBatch
 * stamps each incoming model with the book id, which also sets its primary key, and writes them
 * all inside one ORMLite batch task. getAvailablePackets selects a book's rows by book_id and
 * end_date.
 */
package com.tallatix.android.common.database.ormlite.dao;

import io.reactivex.Observable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.table.RedPacketsIndexModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RedPacketsIndexDao {
    private OrmDbHelper databaseHelper;
    private Dao<RedPacketsIndexModel, Integer> dao;

    public RedPacketsIndexDao() {
        try {
            databaseHelper = OrmDbHelper.getInstance();
            dao = databaseHelper.getDao(RedPacketsIndexModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on end_date after now only; start_date is not checked here, while
     * RedPacketsIndexModel.isValid checks both. Returns an empty list on failure.
     */
    public List<RedPacketsIndexModel> getAvailablePackets(String bookId) {
        List<RedPacketsIndexModel> result = new ArrayList<>();
        QueryBuilder<RedPacketsIndexModel, Integer> queryBuilder = dao.queryBuilder();
        try {
            result = queryBuilder.where()
                    .eq(RedPacketsIndexModel.BOOK_ID, bookId)
                    .and().gt(RedPacketsIndexModel.END_DATE, System.currentTimeMillis()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveBatch(List<RedPacketsIndexModel> packets, String bookId) {
        try {
            dao.callBatchTasks(() -> {
                // blockingForEach runs each write synchronously on the calling thread, so all
                // writes finish inside the batch before callBatchTasks returns; any exception
                // thrown aborts the loop and is caught below.
                Observable.fromIterable(packets).blockingForEach(model -> {
                    // Sets the id to bookId + "_" + chapterNum, so saving the same chapter of the
                    // same book again replaces the earlier row.
                    model.generateId(bookId);
                    dao.createOrUpdate(model);
                });
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
