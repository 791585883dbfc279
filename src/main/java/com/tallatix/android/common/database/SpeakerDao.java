/*
 * Keeps one row per speaker in t_speaker with its download state and percent. Every method here
 * calls createTable first, which runs CREATE TABLE IF NOT EXISTS, so the table exists before any
 * query or write. Reads go through query under the helper's reading guard and fall back to an
 * empty list; writes take the database lock, run in one transaction and then close the database.
 */
package com.tallatix.android.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.model.SpeakerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书说书人dao，记每个说书人的下载状态和进度。此表不在 BookDatabaseHelper 的建表语句中，
 * 每次读写前由本类建表。
 */
public class SpeakerDao {

	public static String tableName = "t_speaker";

	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "speakerId varchar(200),"
			+ "name varchar(200),"
			+ "size integer(13) NOT NULL DEFAULT 0,"
			+ "downloadUrl varchar(200),"
			+ "isDownload integer(1) NOT NULL DEFAULT 0,"
			+ "percent integer(3) NOT NULL DEFAULT 0";

	/**
	 * Every stored speaker in stored order. Returns an empty list, never null, when there are none
	 * or the query fails.
	 */
	public List<SpeakerInfo> queryAll() {
		return query(null, null);
	}

	/**
	 * Returns the stored speaker, or null when there is none or the query fails.
	 */
	public SpeakerInfo queryById(String id) {
		List<SpeakerInfo> speakers = query("speakerId=?", new String[] { id });
		// The first row in _id order wins when several share the id.
		return speakers.isEmpty() ? null : speakers.get(0);
	}

	private List<SpeakerInfo> query(String where, String[] args) {
		// Created before the try, so even a failed query returns a list, never null.
		List<SpeakerInfo> speakers = new ArrayList<SpeakerInfo>();
		BookDatabaseHelper.getInstance().acquireReading();
		Cursor cursor = null;
		try {
			// The writable handle is needed because createTable may create the table before the
			// query runs.
			SQLiteDatabase db = BookDatabaseHelper.getInstance().getWritableDatabase();
			createTable(db);
			cursor = db.query(tableName, new String[] { "speakerId", "name", "size", "downloadUrl",
					"isDownload", "percent" }, where, args, null, null, "_id");
			while (cursor.moveToNext()) {
				SpeakerInfo speaker = new SpeakerInfo();
				speaker.setID(cursor.getString(0));
				speaker.setName(cursor.getString(1));
				speaker.setSize(cursor.getLong(2));
				speaker.setDownLoadUrl(cursor.getString(3));
				// saveAll stores isDownload as 1 or 0; only 1 reads as downloaded.
				speaker.setDownload(cursor.getInt(4) == 1);
				speaker.setPercent(cursor.getInt(5));
				speakers.add(speaker);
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
		return speakers;
	}

	/**
	 * Stores each speaker, replacing the stored row with the same id, in one transaction.
	 */
	public void saveAll(List<SpeakerInfo> speakers) {
		if (speakers == null) {
			return;
		}
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			createTable(db);
			BookDatabaseHelper.beginTransaction(db);
			try {
				for (SpeakerInfo speaker : speakers) {
					ContentValues values = new ContentValues();
					values.put("speakerId", speaker.getID());
					values.put("name", speaker.getName());
					values.put("size", speaker.getSize());
					values.put("downloadUrl", speaker.getDownLoadUrl());
					values.put("isDownload", speaker.isDownload() ? 1 : 0);
					values.put("percent", speaker.getPercent());
					// update returns the number of rows changed, so 0 means the id is new and the
					// row is inserted; a stored id is overwritten in place, keeping its _id and so
					// its place in queryAll.
					if (db.update(tableName, values, "speakerId=?", new String[] { speaker.getID() }) == 0) {
						// insertOrThrow makes an insert failure throw, so the catch is reached and
						// endTransaction rolls back the whole list.
						db.insertOrThrow(tableName, null, values);
					}
				}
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

	public void deleteSpeaker(String id) {
		delete("speakerId=?", new String[] { id });
	}

	/**
	 * Removes every stored speaker.
	 */
	void deleteAll() {
		// Null where and args delete every row; the table itself stays.
		delete(null, null);
	}

	private void delete(String where, String[] args) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			createTable(db);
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

	private static void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS leaves an existing table and its rows untouched, so repeated calls before
		// each access change nothing.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(" + columnDefinitions + ")");
	}

	private void releaseDatabase(SQLiteDatabase db) {
		BookDatabaseHelper.getInstance().closeDatabase(db);
	}
}
