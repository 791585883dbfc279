package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.model.BookMarkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签dao
 */
public class BookmarkDao {

	public static String tableName = "t_bookmark";

	/**
	 * bookPath is the column the version 3 upgrade adds with ALTER TABLE. chapterNum is text, the
	 * form the reader queries it in.
	 */
	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "bookId varchar(200),"
			+ "bookPath varchar(200),"
			+ "chapterId varchar(200),"
			+ "chapterNum varchar(200),"
			+ "offset integer(11)";

	/**
	 * The book's bookmarks in reading order. Returns an empty list when there are none or the query
	 * fails.
	 */
	public List<BookMarkInfo> queryByBookId(String bookId) {
		return query("bookId=? order by cast(chapterNum as integer), offset", new String[] { bookId });
	}

	/**
	 * Bookmarks of one chapter whose offset lies in [startOffset, endOffset), the range of one
	 * page. Returns an empty list when there are none or the query fails.
	 */
	public List<BookMarkInfo> queryBookmarks(String bookId, String chapterNum, int startOffset,
			int endOffset) {
		return query("bookId=? and chapterNum=? and offset>=? and offset<?", new String[] { bookId,
				chapterNum, String.valueOf(startOffset), String.valueOf(endOffset) });
	}

	private List<BookMarkInfo> query(String where, String[] args) {
		List<BookMarkInfo> bookmarks = new ArrayList<BookMarkInfo>();
		BookDatabaseHelper.getInstance().acquireReading();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = BookDatabaseHelper.getInstance().getReadableDatabase();
			cursor = db.rawQuery("SELECT _id, chapterId, chapterNum, offset FROM " + tableName
					+ " WHERE " + where, args);
			while (cursor.moveToNext()) {
				BookMarkInfo bookmark = new BookMarkInfo();
				bookmark.set_id(cursor.getInt(0));
				bookmark.setChapterID(cursor.getString(1));
				bookmark.setChapterNum(cursor.getInt(2));
				bookmark.setOffset(cursor.getInt(3));
				bookmarks.add(bookmark);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return bookmarks;
	}

	public void deleteById(long id) {
		delete("_id=?", new String[] { String.valueOf(id) });
	}

	public void deleteByBookId(String bookId) {
		delete("bookId=?", new String[] { bookId });
	}

	private void delete(String where, String[] args) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				db.delete(tableName, where, args);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(db);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}

	private void releaseDatabase(SQLiteDatabase db) {
		BookDatabaseHelper.getInstance().closeDatabase(db);
	}
}
