/*
 * Stores chapter rows of books in t_chapter and reads them back as ChapterInfo objects, addressing
 * each row by bookId plus chapterNum, where the number is kept as decimal text. Reads hold the
 * helper's reading guard around one query; writes take the database lock, run in one transaction,
 * then close the database and drop the lock in nested finally blocks. Both saveChapters overloads
 * turn their input into ContentValues and share saveRows for the insert-or-update choice, and
 * readChapter is the single mapping from a cursor row back to a ChapterInfo.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节信息dao，每章一行，以 bookId + chapterNum 区分
 */
@SuppressLint("NewApi")
public class ChapterDao {

	public static String tableName = "t_chapter";

	/**
	 * chapterNum is varchar(200), the type the version 2 upgrade adds it with, so old and new
	 * tables compare it the same way. freeEndTime, isFree, resourceUrl, resourceType, md5 and flag
	 * are the columns later upgrades add with ALTER TABLE.
	 */
	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "bookId varchar(200),"
			+ "bookName varchar(200),"
			+ "chapterId varchar(200),"
			+ "chapterName varchar(200),"
			+ "chapterNum varchar(200),"
			+ "chapterUrl varchar(200),"
			+ "size integer(11),"
			+ "bookOffset integer(11),"
			+ "freeEndTime integer(13) NOT NULL DEFAULT 0,"
			+ "isFree integer(1) NOT NULL DEFAULT 0,"
			+ "resourceUrl varchar(200),"
			+ "resourceType integer(1) NOT NULL DEFAULT 0,"
			+ "md5 varchar(200),"
			+ "flag integer DEFAULT 0";

	/**
	 * Both values bind as strings: chapter 12 becomes "12", the same text saveChapters stores, so
	 * the comparison on the text column matches.
	 */
	private static final String byChapter = "bookId=? and chapterNum=?";

	/**
	 * Returns the stored chapter, or null when there is none or the query fails.
	 */
	public ChapterInfo getChapter(String bookId, int chapterNum) {
		ChapterInfo chapter = null;
		BookDatabaseHelper.getInstance().acquireReading();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = BookDatabaseHelper.getInstance().getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + byChapter,
					new String[] { bookId, String.valueOf(chapterNum) });
			if (cursor.moveToFirst()) {
				chapter = readChapter(cursor);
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
		return chapter;
	}

	/**
	 * All stored chapters of a book in chapter order; an empty list when there are none, null when
	 * the query fails.
	 */
	public List<ChapterInfo> queryChapters(String bookId) {
		List<ChapterInfo> chapters = null;
		BookDatabaseHelper.getInstance().acquireReading();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = BookDatabaseHelper.getInstance().getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + tableName
					+ " WHERE bookId=? order by cast(chapterNum as integer)", new String[] { bookId });
			chapters = new ArrayList<ChapterInfo>();
			while (cursor.moveToNext()) {
				chapters.add(readChapter(cursor));
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
			// Reset so a failure after the list was made returns null, not a partial list, which
			// tells failure apart from a book with no chapters.
			chapters = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return chapters;
	}

	/**
	 * Stores chapters under their own book id. With overwrite, a stored row of the same book and
	 * number takes the new values; without it, stored rows stay as they are and only new chapters
	 * are added.
	 */
	public void saveChapters(List<ChapterInfo> chapters, boolean overwrite) {
		// Empty input returns before the database lock is taken.
		if (chapters == null || chapters.isEmpty()) {
			return;
		}
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (ChapterInfo chapter : chapters) {
			ContentValues values = new ContentValues();
			// bookName is not put, so an inserted row gets null there and an overwritten row keeps
			// its stored name.
			values.put("bookId", chapter.getBookID());
			values.put("chapterId", chapter.getChapterId());
			values.put("chapterName", chapter.getChapterName());
			values.put("chapterNum", String.valueOf(chapter.getChapterNum()));
			values.put("chapterUrl", chapter.getChapterUrl());
			values.put("size", chapter.getSize());
			values.put("bookOffset", chapter.getBookOffset());
			values.put("freeEndTime", chapter.getFreeEndTime());
			values.put("isFree", chapter.getIsFree());
			values.put("resourceUrl", chapter.getResourceUrl());
			values.put("resourceType", chapter.getResourceType());
			values.put("md5", chapter.getMd5());
			values.put("flag", chapter.getFlag());
			rows.add(values);
		}
		saveRows(rows, overwrite);
	}

	/**
	 * Stores the chapters picked for batch download under the given book, with the same overwrite
	 * rule as saveChapters(List, boolean).
	 */
	public void saveChapters(List<BatchDownloadListResultInfo> chapters, boolean overwrite,
			String bookId, String bookName) {
		if (chapters == null || chapters.isEmpty()) {
			return;
		}
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (BatchDownloadListResultInfo chapter : chapters) {
			ContentValues values = new ContentValues();
			// size, bookOffset, freeEndTime, isFree and flag are not put, so an insert gets the
			// column defaults (0 for the NOT NULL columns and flag, null for size and bookOffset)
			// and an overwrite keeps the stored values.
			values.put("bookId", bookId);
			values.put("bookName", bookName);
			values.put("chapterId", chapter.getChapterId());
			values.put("chapterName", chapter.getChapterName());
			values.put("chapterNum", String.valueOf(chapter.getChapterNum()));
			values.put("chapterUrl", chapter.getChapterUrl());
			values.put("resourceUrl", chapter.getResourceUrl());
			values.put("resourceType", chapter.getResourceType());
			values.put("md5", chapter.getMd5());
			rows.add(values);
		}
		saveRows(rows, overwrite);
	}

	/**
	 * Example: rows for chapters 3 and 4 of a book that already stores 3. With overwrite, 3 is
	 * updated and 4 inserted; without it, 3 is left as stored and only 4 is inserted.
	 */
	private void saveRows(List<ContentValues> rows, boolean overwrite) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				for (ContentValues values : rows) {
					String[] args = { values.getAsString("bookId"), values.getAsString("chapterNum") };
					boolean stored;
					if (overwrite) {
						// update returns the number of changed rows, so 0 means the chapter is not
						// stored and falls through to the insert.
						stored = db.update(tableName, values, byChapter, args) > 0;
					} else {
						stored = exists(db, args);
					}
					if (!stored) {
						// insert, unlike insertOrThrow, logs a constraint error and returns -1
						// instead of throwing, so such a row is skipped while the others still
						// commit.
						db.insert(tableName, null, values);
					}
				}
				// Reached only when no row threw; otherwise endTransaction rolls back every row of
				// this call.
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

	/**
	 * Runs on the caller's database inside its open transaction, so a row inserted earlier in the
	 * same saveRows call already counts.
	 */
	private boolean exists(SQLiteDatabase db, String[] args) {
		Cursor cursor = db.rawQuery("SELECT count(*) FROM " + tableName + " WHERE " + byChapter, args);
		try {
			// count(*) always yields one row; the answer is true only for a count of one or more.
			return cursor.moveToFirst() && cursor.getLong(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes every stored chapter of the book.
	 */
	public void deleteChapters(String bookId) {
		delete("bookId=?", new String[] { bookId });
	}

	/**
	 * Goes through the same locked transaction as deleteChapters; a failure is only logged and the
	 * caller is not told.
	 */
	public void deleteChapter(String bookId, int chapterNum) {
		delete(byChapter, new String[] { bookId, String.valueOf(chapterNum) });
	}

	/**
	 * Returns true only when a stored row took the new flag.
	 */
	public boolean updateFlag(String bookId, int chapterNum, int flag) {
		int rows = 0;
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("flag", flag);
			BookDatabaseHelper.beginTransaction(db);
			try {
				// update counts matched rows, so a chapter that is not stored gives 0 and a false
				// result.
				rows = db.update(tableName, values, byChapter,
						new String[] { bookId, String.valueOf(chapterNum) });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
				// Cleared because a throw after the update, such as from setTransactionSuccessful,
				// rolls the change back.
				rows = 0;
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
		return rows > 0;
	}

	/**
	 * Shared by both delete methods: on failure the transaction is rolled back, so nothing is
	 * deleted.
	 */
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

	/**
	 * Columns are found by name, so the order SELECT * returns does not matter; getInt on
	 * chapterNum turns the stored text "12" back into 12.
	 */
	private ChapterInfo readChapter(Cursor cursor) {
		ChapterInfo chapter = new ChapterInfo();
		chapter.setBookID(cursor.getString(cursor.getColumnIndex("bookId")));
		chapter.setChapterId(cursor.getString(cursor.getColumnIndex("chapterId")));
		chapter.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
		chapter.setChapterNum(cursor.getInt(cursor.getColumnIndex("chapterNum")));
		chapter.setChapterUrl(cursor.getString(cursor.getColumnIndex("chapterUrl")));
		chapter.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		chapter.setBookOffset(cursor.getInt(cursor.getColumnIndex("bookOffset")));
		chapter.setFreeEndTime(cursor.getLong(cursor.getColumnIndex("freeEndTime")));
		chapter.setIsFree(cursor.getInt(cursor.getColumnIndex("isFree")));
		chapter.setResourceUrl(cursor.getString(cursor.getColumnIndex("resourceUrl")));
		chapter.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
		chapter.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
		chapter.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
		return chapter;
	}

	private void releaseDatabase(SQLiteDatabase db) {
		BookDatabaseHelper.getInstance().closeDatabase(db);
	}
}
