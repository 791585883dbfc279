/*
 * Queues books for later deletion and processes them in batches of at most 100, oldest
 * delete_timestamp first. Rows are written one by one or in a batch and read as an Observable of
 * the oldest batch. They are removed either by book id or by the same ordering and limit.
 * Exceptions are printed and swallowed.
 */
package com.tallatix.android.common.database.ormlite.dao;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.table.PreDeleteBookModel;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 待删除本地书籍 Dao，每次处理 delete_timestamp 最早的 100 条数据
 */

public class PreDeleteBookDao {

    private static final long BATCH_LIMIT = 100;
    private OrmDbHelper dbHelper;
    private Dao<PreDeleteBookModel, Integer> dao;

    public PreDeleteBookDao() {
        try {
            dbHelper = OrmDbHelper.getInstance();
            dao = dbHelper.getDao(PreDeleteBookModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * fromCallable defers the query until subscription and runs it on the subscribing thread or
     * scheduler; a SQLException reaches the subscriber's onError.
     */
    public Observable<List<PreDeleteBookModel>> queryOldestBatch() {
        return Observable.fromCallable((Callable<List<PreDeleteBookModel>>) () -> {
            return dao.queryBuilder().orderBy("delete_timestamp", true).limit(BATCH_LIMIT).query();
        });
    }

    public void saveBatch(List<PreDeleteBookModel> list) {
        try {
            // callBatchTasks runs all createOrUpdate calls as one batch. fromIterable is
            // synchronous here, so each model is written before the callable returns.
            dao.callBatchTasks(() -> {
                Observable.fromIterable(list).subscribe((Consumer<PreDeleteBookModel>) preDeleteBook -> dao.createOrUpdate(preDeleteBook));
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(PreDeleteBookModel preDeleteBookModel) {
        try {
            dao.createOrUpdate(preDeleteBookModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByBookId(String bookId) {
        try {
            DeleteBuilder<PreDeleteBookModel, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("book_id", bookId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteOldestBatch() {
        try {
            DeleteBuilder<PreDeleteBookModel, Integer> deleteBuilder = dao.deleteBuilder();
            // The subquery selects book_id of the 100 oldest rows, and the delete removes every
            // row whose book_id is among them. Rows that share one of those ids are also removed,
            // so more than 100 rows can go.
            QueryBuilder<PreDeleteBookModel, Integer> queryBuilder =
                    dao.queryBuilder().selectColumns("book_id")
                            .orderBy("delete_timestamp", true).limit(BATCH_LIMIT);
            deleteBuilder.where().in("book_id", queryBuilder);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
