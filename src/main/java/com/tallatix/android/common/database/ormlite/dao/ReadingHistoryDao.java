/*
 * Keeps one reading-history row per book through an ORMLite Dao that the constructor takes from
 * the OrmDbHelper singleton. recordReading builds a fresh row from a reader session's book and
 * current chapter. saveBookInfo and saveBookInfoDetail first look up the book's row by book_id and
 * refresh only its metadata and time. getRecentHistory reads the newest rows by book_reading_time
 * and trims the table once it grows past the cap, so history size is bounded only as a side effect
 * of reading it.
 */
package com.tallatix.android.common.database.ormlite.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.reader.session.ReaderSession;
import com.tallatix.android.view.reader.draw.PageInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the reading-history table. Every SQLException is caught and passed to printStackTrace, so callers
 * get empty lists, null or a silent no-op instead of an exception.
 */
public class ReadingHistoryDao {
    private OrmDbHelper databaseHelper;
    private Dao<ReadingHistoryModel, Integer> dao;

    /**
     * Row count above which getRecentHistory deletes older rows; the comparison is strictly
     * greater, so exactly 300 rows are kept untouched.
     */
    private static final long maxHistoryCount = 300L;
    /**
     * Most rows getRecentHistory returns, and also the number of rows that survive a trim.
     */
    private static final long queryLimit = 200L;

    public ReadingHistoryDao() {
        try {
            databaseHelper = OrmDbHelper.getInstance();
            dao = databaseHelper.getDao(ReadingHistoryModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the whole table, then fetches the 200 newest rows. Example: with 350 rows, count is
     * 350 > 300, so the 200th newest row's time becomes the cut-off and the 150 rows older than it
     * are deleted. Later calls then see at most about 200 rows.
     */
    public List<ReadingHistoryModel> getRecentHistory() {
        List<ReadingHistoryModel> result = new ArrayList<>();
        long count = 0;
        try {
            QueryBuilder<ReadingHistoryModel, Integer> queryBuilder = dao.queryBuilder();
            // Counted before orderBy and limit are added, so the count covers every row, not just
            // the limited page.
            count = queryBuilder.countOf();
            // Descending order puts the oldest returned row last, which the trim below relies on.
            result = queryBuilder.orderBy("book_reading_time", false).limit(queryLimit).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //查询完自动删除超出最大历史数量的部分
        if (count > maxHistoryCount) {
            ReadingHistoryModel oldestModel = result.get(result.size() - 1);//最早阅读的记录
            // The delete uses strict less-than, so rows that share the cut-off time are kept along
            // with the returned ones.
            deleteOlderThan(oldestModel.getBookReadingTime());
        }
        return result;
    }

    public void clearHistory() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录一次阅读，插入或更新对应图书最新阅读记录
     *
     * @param readerSession 阅读器session
     */
    public void recordReading(ReaderSession readerSession) {
        BookInfo bookInfo = readerSession.getBookInfo();
        // A session without a book or with an empty book name writes nothing.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookName())) {
            return;
        }
        PageInfo pageInfo = readerSession.getCurrentPage();
        ChapterInfo currentChapter = null;
        if (pageInfo != null) {
            currentChapter = pageInfo.getChapter();
        }

        ReadingHistoryModel readingHistoryModel = new ReadingHistoryModel();
        readingHistoryModel.setBookCoverUrl(bookInfo.getBookCoverPicUrl());
        readingHistoryModel.setBookName(bookInfo.getBookName());
        readingHistoryModel.setBookAuthor(bookInfo.getBookAuthor());
        readingHistoryModel.setBookId(bookInfo.getBookId());
        boolean hasChapter = currentChapter != null && currentChapter.getChapterNum() > 0;
        readingHistoryModel.setBookReadingProgress(hasChapter ? "阅读到：" + currentChapter.getChapterName() : "阅读到：版权信息");
        // Current time drives the ordering and trimming in getRecentHistory.
        readingHistoryModel.setBookReadingTime(System.currentTimeMillis());
        if (currentChapter != null) {
            readingHistoryModel.setBookChapterId(currentChapter.getChapterId());
            readingHistoryModel.setBookChapterNumber(currentChapter.getChapterNum());
            readingHistoryModel.setBookChapterOffset(currentChapter.getChapterOffset());
        }

        try {
            // The model is new and not loaded from the table, so whether this inserts or updates
            // depends on how ReadingHistoryModel defines its id field.
            dao.createOrUpdate(readingHistoryModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除小于某个时间点的记录
     */
    private void deleteOlderThan(long time) {
        // Removes every row whose book_reading_time is strictly below the given time.
        try {
            DeleteBuilder<ReadingHistoryModel, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().lt("book_reading_time", time);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row with a matching book_id, or null when none matches or the query fails.
     */
    public ReadingHistoryModel findByBookId(String bookId) {
        ReadingHistoryModel result = null;
        try {
            QueryBuilder<ReadingHistoryModel, Integer> queryBuilder = dao.queryBuilder();
            result = queryBuilder.where().eq("book_id", bookId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存图书详情
     */
    public void saveBookInfoDetail(BookInfoDetail bookInfoDetail) {
        // Maps the detail's cover, title, authors and id into a BookInfo and delegates, so both
        // save paths share one update rule.
        if (bookInfoDetail == null || TextUtils.isEmpty(bookInfoDetail.getTitle())) {
            return;
        }
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookCoverPicUrl(bookInfoDetail.getCoverImage());
        bookInfo.setBookName(bookInfoDetail.getTitle());
        bookInfo.setBookAuthor(bookInfoDetail.getAuthors());
        bookInfo.setBookId(bookInfoDetail.getId());
        saveBookInfo(bookInfo);
    }

    public void saveBookInfo(BookInfo bookInfo) {
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookName())) {
            return;
        }
        // Loading the existing row lets createOrUpdate update it in place, keeping its stored
        // progress and chapter fields.
        ReadingHistoryModel readingHistoryModel = findByBookId(bookInfo.getBookId());
        boolean isNewModel = false;
        if (readingHistoryModel == null) {
            isNewModel = true;
            readingHistoryModel = new ReadingHistoryModel();
        }
        readingHistoryModel.setBookCoverUrl(bookInfo.getBookCoverPicUrl());
        readingHistoryModel.setBookName(bookInfo.getBookName());
        readingHistoryModel.setBookAuthor(bookInfo.getBookAuthor());
        readingHistoryModel.setBookId(bookInfo.getBookId());
        if (isNewModel) {
            readingHistoryModel.setBookReadingProgress("阅读到：版权信息");
        }
        // Refreshing the time on every save moves the book to the front of getRecentHistory.
        readingHistoryModel.setBookReadingTime(System.currentTimeMillis());
        try {
            dao.createOrUpdate(readingHistoryModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
