/*
 * Persists operation-bottom records in a SQLite table: insert adds a row, updateState rewrites the
 * state of rows matching a slots id, query reads back the first row and clear deletes them all.
 * Each write takes the shared BookDatabaseHelper lock, opens the writable database and runs its
 * statement in a transaction, then closes the database and unlocks in nested finally blocks. The
 * read path uses acquireReading/releaseReading instead of the lock. Exceptions are printed and
 * swallowed, so callers get no failure signal.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.tallatix.android.model.OperationBottom;

public class OperationBottomDao {

	public static String tableName = "t_operation_bottom";

	/**
	 * Column definitions in order; query reads by position (0 is _id, 1 bookshelfSlotsId through 6
	 * state), so reordering columns here shifts what query returns.
	 */
	public static String createTableSql = BaseColumns._ID
			+ " integer primary key autoincrement," 
			+ "bookshelfSlotsId varchar(200)," 
			+ "picUrl varchar(200)," 
			+ "url varchar(200)," 
			+ "startTime varchar(200)," 
			+ "endTime varchar(200)," 
			+ "state integer(2)";

	/**
	 * 插入信息
	 */
	public void insert(OperationBottom tag) {
		BookDatabaseHelper.lockDatabase();
		// The lock is already held at this point, so the early return must unlock it itself.
		if (tag == null) {
			BookDatabaseHelper.unlockDatabase();
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				String sql = "INSERT INTO " + tableName
						+ "(bookshelfSlotsId,picUrl,url,startTime,endTime,state) VALUES (?,?,?,?,?,?)";
				Object makeLocker = tag.getBookshelfSlotsId();
				Object picLocker=tag.getPicUrl();
				Object actionLocker=tag.getUrl();
				// Times and state are bound as text via +"", e.g. a start time of 1500 is stored
				// as "1500"; query turns them back into numbers with getLong and getInt.
				Object startTimeLocker=tag.getStartTime()+"";
				Object endTimeLocker=tag.getEndTime()+"";
				Object stateLocker=tag.getState()+"";
				
				Object[] lockers = { makeLocker,picLocker ,actionLocker,startTimeLocker,endTimeLocker,stateLocker};
				db.execSQL(sql, lockers);
				// Reached only if execSQL did not throw; without this mark endTransaction rolls
				// the insert back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Unlocking sits in an inner finally so the lock is released even when closing the
			// database throws.
			try {
				releaseDatabase(db);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}

	}

	/**
	 * 修改信息
	 */
	public void updateState(OperationBottom tag) {
		BookDatabaseHelper.lockDatabase();
		if (tag == null) {
			BookDatabaseHelper.unlockDatabase();
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				// Changes every row whose bookshelfSlotsId matches; if none match nothing changes
				// and no error is raised.
				String sql = "UPDATE " + tableName + " set state = ? WHERE bookshelfSlotsId = ?";
				Object stateLocker=tag.getState()+"";
				Object makeLocker = tag.getBookshelfSlotsId();
				
				Object[] lockers = { stateLocker,makeLocker};
				db.execSQL(sql, lockers);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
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
	 * 查询对象
	 */
	public OperationBottom query() {
		// Stays null only when something outside the rawQuery catch throws before the object is
		// built.
		OperationBottom operationBottom = null;
		BookDatabaseHelper.getInstance().acquireReading();
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + tableName;
			SQLiteDatabase db = BookDatabaseHelper.getInstance().getReadableDatabase();
			try {
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
				cursor = null;
			}
			if (cursor != null) {
				// A non-null object is returned even for an empty table, with its fields left at
				// their defaults; with several rows only the first in cursor order is read.
				operationBottom = new OperationBottom();
				if (cursor.moveToFirst()) {
					operationBottom.setBookshelfSlotsId(cursor.getString(1));
					operationBottom.setPicUrl(cursor.getString(2));
					operationBottom.setUrl(cursor.getString(3));
					operationBottom.setStartTime(cursor.getLong(4));
					operationBottom.setEndTime(cursor.getLong(5));
					operationBottom.setState(cursor.getInt(6));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			// Paired with acquireReading above and runs on every path, including exceptions.
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return operationBottom;
	}

	/**
	 * 清空数据表
	 */
	public void clear() {
		BookDatabaseHelper.lockDatabase();
		// No WHERE clause, so every row is removed.
		String sql = "DELETE FROM " + tableName;
		SQLiteDatabase db = null;
		try {
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
            BookDatabaseHelper.beginTransaction(db);
            try {
                  db.execSQL(sql);
                  db.setTransactionSuccessful();
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
                    db.endTransaction();
            }
		} catch (Exception e) {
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
	 * Each write method closes the database through here once its transaction ends.
	 */
	private void releaseDatabase(SQLiteDatabase db) {
		BookDatabaseHelper.getInstance().closeDatabase(db);
	}


}
