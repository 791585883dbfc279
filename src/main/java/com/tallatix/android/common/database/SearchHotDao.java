/*
 * Caches a list of hot search tags in a SQLite table, replacing the whole list on each save and
 * reading it back in the order it was saved. saveHotTags holds the helper's database lock, first
 * empties the table through clearHotTags, then inserts every tag in one transaction with
 * descending time values. loadHotTags reads under acquireReading/releaseReading, sorts by those
 * values and skips tags with empty names. Errors are printed, logged to FileLogger and swallowed.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

public class SearchHotDao {

	public static String tableName = "t_search_hot";

	public static String createTableSql = BaseColumns._ID
			+ " integer primary key," + "title varchar(200)," + "type integer,"
			+ "time varchar(200)";

	public void saveHotTags(List<TagListView.Tag> tags) {
		BookDatabaseHelper.lockDatabase();
		// Null or empty input leaves the existing cached tags untouched and releases the lock
		// taken just above.
		if (tags == null || tags.size() == 0) {
			BookDatabaseHelper.unlockDatabase();
			return;
		}

		try {
			// Clearing commits in its own transaction before the inserts below begin.
			clearHotTags();
			SQLiteDatabase db = null;
			try {
				db = BookDatabaseHelper.getInstance().getWritableDatabase();
				BookDatabaseHelper.beginTransaction(db);
				try {
					// One timestamp for the whole batch, offset per row below, e.g. saveTime 1000
					// with three tags stores "1000", "999" and "998".
					long saveTime = System.currentTimeMillis();
					for (int i = 0; i < tags.size(); i++) {
						TagListView.Tag tag = tags.get(i);
						String sql = "INSERT INTO "
								+ tableName
								+ "(title, type, time) VALUES (?, ?, ?)";

						Object makeLocker = tag.getName();
						Object typeLocker = tags.get(i).getType();
						// loadHotTags orders by this value descending, so each row gets
						// a smaller value than the one before it to keep the given order.
						Object timeLocker = (saveTime - i) + "";
						Object[] lockers = { makeLocker, typeLocker, timeLocker };
						db.execSQL(sql, lockers);
					}
					// All rows are committed together; an exception on any insert rolls back every
					// insert in this batch.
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
				releaseDatabase(db);
			}
		} finally {
			BookDatabaseHelper.unlockDatabase();
		}
	}

	public List<TagListView.Tag> loadHotTags() {
		List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
		BookDatabaseHelper.getInstance().acquireReading();
		Cursor cursor = null;
		try {
			String sql = "SELECT title, type, time FROM " + tableName
					+ "  order by time desc";
			SQLiteDatabase db = BookDatabaseHelper.getInstance()
					.getReadableDatabase();
			try {
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.logException(e);
			}
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.getPosition() != cursor.getCount()) {
					TagListView.Tag tag = new TagListView.Tag(cursor.getString(0), cursor.getInt(1));
					// Rows with an empty or null title are dropped here instead of being returned.
					if (!TextUtils.isEmpty(tag.getName())) {
						tags.add(tag);
					}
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
		return tags;
	}

	private void clearHotTags() {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				String sql = "DELETE FROM " + tableName;
				db.execSQL(sql);

				// Resets the stored id counter for this table in sqlite_sequence once its rows are
				// gone.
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
