/*
 * Reads and writes folder rows of t_folder on a database handed in by the caller; it takes no lock
 * and never opens or closes the database, so the caller owns both. queryAllFolders maps each row
 * to a FolderInfo, and insertFolders adds a list of them in one transaction.
 */
package com.tallatix.android.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.model.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架文件夹dao，只在数据库升级时读写，使用升级中的数据库
 */
public class FolderDao {

	public static String tableName = "t_folder";

	/**
	 * folderId is the column the version 4 upgrade adds with ALTER TABLE.
	 */
	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "folderId integer(11) NOT NULL DEFAULT 0,"
			+ "folderName varchar(200),"
			+ "username varchar(200)";

	/**
	 * Folders in stored order. Returns null when the query fails.
	 */
	public List<FolderInfo> queryAllFolders(SQLiteDatabase db) {
		List<FolderInfo> folders = new ArrayList<FolderInfo>();
		Cursor cursor = null;
		try {
			// Rows come back in insertion order by _id, and the three columns are read by
			// position, so the SELECT list and the getInt/getString indexes must change together.
			cursor = db.rawQuery("SELECT folderId, folderName, username FROM " + tableName
					+ " order by _id", null);
			while (cursor.moveToNext()) {
				FolderInfo folder = new FolderInfo();
				folder.setFolderId(cursor.getInt(0));
				folder.setFolderName(cursor.getString(1));
				folder.setUserName(cursor.getString(2));
				folders.add(folder);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
			// Reset so a failed read returns null, not the rows read before the error.
			folders = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return folders;
	}

	/**
	 * Adds the folders in one transaction; on an error none of them is stored.
	 */
	public void insertFolders(SQLiteDatabase db, List<FolderInfo> folders) {
		try {
			BookDatabaseHelper.beginTransaction(db);
			try {
				// A null list throws here, inside the inner try, so it is logged like any insert
				// error.
				for (FolderInfo folder : folders) {
					ContentValues values = new ContentValues();
					values.put("folderId", folder.getFolderId());
					values.put("folderName", folder.getFolderName());
					values.put("username", folder.getUserName());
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
		}
	}
}
