/*
 * Keeps one t_ad row for each (type1, type2) pair, holding an ad id and a count. getAd reads that
 * row between BookDatabaseHelper's acquireReading and releaseReading. saveAd writes it inside a
 * transaction while the database lock is held. Failures are logged rather than thrown, so a reader
 * sees null.
 */
package com.tallatix.android.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.model.ADInfo;

/**
 * 章节广告记录dao：每对广告类型(type1, type2)一行，记广告id和已加载章节数
 */
public class AdDao {

	public static String tableName = "t_ad";

	/**
	 * The pair has no unique constraint; saveAd inserts a row only when its update matched none.
	 */
	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "type1 varchar(200),"
			+ "type2 varchar(200),"
			+ "adId varchar(200),"
			+ "num integer(11) NOT NULL DEFAULT 0";

	private static final String byTypes = "type1=? and type2=?";

	/**
	 * Returns the record of the type pair, or null when there is none or the query fails.
	 */
	public ADInfo getAd(String type1, String type2) {
		ADInfo ad = null;
		// Taken before the try so the finally can release it on every path, including a failed
		// query.
		BookDatabaseHelper.getInstance().acquireReading();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = BookDatabaseHelper.getInstance().getReadableDatabase();
			cursor = db.rawQuery("SELECT adId, num FROM " + tableName + " WHERE " + byTypes,
					new String[] { type1, type2 });
			// Only the first matching row is read; any later duplicates are ignored.
			if (cursor.moveToFirst()) {
				ad = new ADInfo();
				ad.setType1(type1);
				ad.setType2(type2);
				ad.setID(cursor.getString(0));
				ad.setNum(cursor.getInt(1));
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
		return ad;
	}

	/**
	 * Updates the record of the ad's type pair, or adds one when the pair is not stored yet.
	 */
	public void saveAd(ADInfo ad) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("type1", ad.getType1());
			values.put("type2", ad.getType2());
			values.put("adId", ad.getID());
			values.put("num", ad.getNum());
			BookDatabaseHelper.beginTransaction(db);
			try {
				// update returns the number of rows changed, so 0 means the pair is new. If
				// insertOrThrow throws, the transaction is never marked successful, and
				// endTransaction rolls it back.
				if (db.update(tableName, values, byTypes, new String[] { ad.getType1(), ad.getType2() }) == 0) {
					db.insertOrThrow(tableName, null, values);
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
			// The nested finally unlocks the database even when closing it throws.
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
