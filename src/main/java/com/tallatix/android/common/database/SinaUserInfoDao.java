/*
 * Stores a linked account's username and access token per logged-in session user, keyed by both
 * names. saveUserInfo updates the access token when a row for that pair exists, otherwise inserts
 * one, doing the lookup and the write in one transaction. loadUserInfo returns the fields of the
 * session user's rows, and deleteByUsername removes rows by the linked username. Writes take the
 * helper's database lock; the read uses acquireReading/releaseReading. Errors are printed and
 * swallowed.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;

public class SinaUserInfoDao {

	public static String tableName = "sinaUserInfo";

	public static String createTableSql = BaseColumns._ID
			+ " integer primary key autoincrement," 
			+ "username varchar(200)," 
			+ "userpassword varchar(200)," 
			+ "taduUserName varchar(200)," 
			+ "accessToken varchar(200)";

	/**
	 * 插入信息
	 */
	public void saveUserInfo(UserInfo tag) {
		BookDatabaseHelper.lockDatabase();
		
		SQLiteDatabase db = null;
		try {
			// The session user's name is taken before the database opens and is written as
			// taduUsername on every row saved here.
			String taduName = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
				// The existence check runs inside the same transaction as the write that depends
				// on it.
				if (hasUserRecord(db, tag.getUsername(), taduName)) {
					String sql = "UPDATE " + tableName
							+ " SET username=?,accessToken=? WHERE username=? and taduUsername=?";
					Object makeLocker = tag.getUsername();
					Object stateLocker = tag.getSinaAccessToken();
					Object oldLocker = tag.getUsername();
					Object taduLocker = taduName;
					Object[] lockers = { makeLocker, stateLocker, oldLocker,taduLocker };
					db.execSQL(sql, lockers);
				} else {
					String sql = "INSERT INTO " + tableName
							+ "(username,taduUsername,accessToken) VALUES (?,?,?)";
					Object makeLocker = tag.getUsername();
					Object taduLocker = taduName;
					Object stateLocker = tag.getSinaAccessToken();
					Object[] lockers = { makeLocker, taduLocker, stateLocker };
					db.execSQL(sql, lockers);
				}
				// A null tag throws above inside this try, so the mark is skipped and nothing is
				// written.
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
	 * Counts rows matching both names; returns false when the cursor is null or the query throws,
	 * which makes saveUserInfo insert.
	 */
	private boolean hasUserRecord(SQLiteDatabase db, String username,String taduUserName) {
		try {
			Cursor cursor = db.rawQuery("SELECT count(*) FROM " + tableName
					+ " WHERE username=? and taduUserName=?", new String[] { username ,taduUserName});

			if (cursor != null) {
				cursor.moveToFirst();
				long count = cursor.getLong(0);
				cursor.close();
				return count > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询对象
	 */
	public UserInfo loadUserInfo() {
		// Returned even when no row matches, with all fields unset.
		UserInfo uInfo = new UserInfo();
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			String taduName = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
			String sql = "SELECT username,userpassword,accessToken FROM "
					+ tableName + " WHERE taduUserName=?";
			SQLiteDatabase db = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[]{taduName});
			} catch (Exception e) {
				e.printStackTrace();
				cursor = null;
			}
			if (cursor != null) {
				cursor.moveToFirst();
				// Each row overwrites the same object, so with several matching rows the last one
				// read wins.
				while (cursor.getPosition() != cursor.getCount()) {
					uInfo.setUsername(cursor.getString(0));
					uInfo.setPassword(cursor.getString(1));
					uInfo.setSinaAccessToken(cursor.getString(2));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return uInfo;
	}
	
	public void deleteByUsername(String username){
		// Checked before locking, so the early return needs no unlock.
		if(username==null||username.length()==0){
			return;
		}
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			// Matches on the linked username only, across all session users.
			String sql = "DELETE FROM " + tableName + " WHERE username=?";
			Object[] lockers = { username};
			
			db = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(db);
			try {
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

	private void releaseDatabase(SQLiteDatabase db) {
		BookDatabaseHelper.getInstance().closeDatabase(db);
	}
	
}
