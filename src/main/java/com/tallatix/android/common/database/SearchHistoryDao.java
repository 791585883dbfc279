/*
 * Keeps a per-user search history of tag titles and types, stamped with the save time in
 * milliseconds. saveTag refreshes the time of an existing title/type/user row or inserts a new
 * one, loadHistory lists the current user's tags newest first, and clearHistory deletes that
 * user's rows. Every method reads the username from the application session, so a user must be
 * available before any call. Writes go through the helper's database lock and a transaction; reads
 * use acquireReading/releaseReading. Errors are printed, logged to FileLogger and swallowed.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面下方搜索记录dao
 */
public class SearchHistoryDao {

	public static String tableName = "t_search_history";

	/**
	 * No autoincrement on _id here; time holds millisecond text that loadHistory sorts on.
	 */
	public static String createTableSql = BaseColumns._ID
			+ " integer primary key," + "title varchar(200)," + "type integer,"
			+ "username varchar(200)," + "time varchar(200)";

	public void saveTag(TagListView.Tag tag) {
		BookDatabaseHelper.lockDatabase();
		// The lock is already held, so the null path releases it before returning.
		if (tag == null) {
			BookDatabaseHelper.unlockDatabase();
			return;
		}
		SQLiteDatabase db = null;
		boolean isExist = false;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			String username2 = ApplicationData.instance.getSessionHelper().getUserInfo()
					.getUsername();
			// The duplicate check runs before the transaction begins; the type is bound as text,
			// e.g. type 2 becomes "2".
			Cursor cursor = db.rawQuery("SELECT _id FROM " + tableName
					+ " WHERE title=? and type=? and username=?", new String[] {
					tag.getName(), "" + tag.getType(), username2 });
			// Any matching row, even several, counts as existing.
			isExist = cursor != null && cursor.getCount() > 0;
			if (cursor != null)
				cursor.close();
			BookDatabaseHelper.beginTransaction(db);
			try {
				if (isExist) {
					String sql = "UPDATE " + tableName
							+ " SET time=? WHERE title=? and type=? and username=?";
					// Re-saving an existing tag only moves it to the top of loadHistory's
					// ordering; no second row is added.
					Object makeLocker = System.currentTimeMillis() + "";
					Object[] lockers = { makeLocker, tag.getName(), tag.getType(), username2 };
					db.execSQL(sql, lockers);
				} else {
					String sql = "INSERT INTO "
							+ tableName
							+ "(title, type, username,time) VALUES (?,?, ?, ?)";
					Object makeLocker = tag.getName();
					Object typeLocker = tag.getType();
					Object usernameLocker = ApplicationData.instance
							.getSessionHelper().getUserInfo().getUsername();
					Object timeLocker = System.currentTimeMillis() + "";

					Object[] lockers = { makeLocker, typeLocker,
							usernameLocker, timeLocker };
					db.execSQL(sql, lockers);

				}
				// Reached only when the chosen statement succeeded; otherwise endTransaction
				// discards the change.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.logException(e);
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.logException(e);
		} finally {
			// Nested finally so the lock is released even if closing the database throws.
			try {
				releaseDatabase(db);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}

	public List<TagListView.Tag> loadHistory() {
		List<TagListView.Tag> history = new ArrayList<TagListView.Tag>();
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			String sql = "SELECT title, type, time FROM " + tableName
					+ " WHERE username=? order by time desc";
			SQLiteDatabase db = BookDatabaseHelper.getInstance()
					.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(
						sql,
						new String[] { ApplicationData.instance
								.getSessionHelper().getUserInfo().getUsername() });
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.logException(e);
				cursor = null;
			}
			if (cursor != null) {
				// On an empty result the position already equals the count, so the loop body never
				// runs.
				cursor.moveToFirst();
				while (cursor.getPosition() != cursor.getCount()) {
					// Only title and type are kept; the selected time column is read for sorting
					// alone.
					history.add(new TagListView.Tag(cursor.getString(0), cursor
							.getInt(1)));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.logException(e);
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		// Returns an empty list rather than null when the query fails or the user has no rows.
		return history;
	}

	public void clearHistory() {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				// Removes only the current user's rows; other users' history stays.
				String sql = "DELETE FROM " + tableName + " WHERE username=?";
				Object[] usernames = { ApplicationData.instance
						.getSessionHelper().getUserInfo().getUsername() };
				db.execSQL(sql, usernames);
				 //删除表记录后，重置表的id计数
				db.execSQL("update sqlite_sequence set seq=0 where name='"
						+ tableName + "'");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.logException(e);
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.logException(e);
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
