/*
 * Replaces the stored button list in t_button: saveButtons takes the database lock, deletes all
 * rows and inserts the new ones in one transaction, then closes the database and drops the lock.
 */
package com.tallatix.android.common.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.model.YuTangNativeButton;

import java.util.List;

/**
 * 鱼塘按钮dao
 */
public class ButtonDao {

	public static String tableName = "t_button";

	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "buttonId varchar(200),"
			+ "name varchar(200),"
			+ "type varchar(200)";

	/**
	 * Replaces the stored buttons with the given list in one transaction. A null list changes
	 * nothing.
	 */
	public void saveButtons(List<YuTangNativeButton> buttons) {
		// An empty list is not skipped: it still clears the table.
		if (buttons == null) {
			return;
		}
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				// The delete is part of the transaction, so if any insert throws, endTransaction
				// rolls it back and the old buttons stay.
				db.delete(tableName, null, null);
				for (YuTangNativeButton button : buttons) {
					ContentValues values = new ContentValues();
					values.put("buttonId", button.getId());
					values.put("name", button.getName());
					values.put("type", button.getType());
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
			try {
				releaseDatabase(db);
			} finally {
				// Nested in its own finally so the lock is dropped even when closing the database
				// throws.
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}

	private void releaseDatabase(SQLiteDatabase db) {
		BookDatabaseHelper.getInstance().closeDatabase(db);
	}
}
