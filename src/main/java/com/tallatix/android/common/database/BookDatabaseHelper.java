/*
 * Creates and upgrades one SQLite database per account and hands out a single shared helper for
 * it. On a fresh install onCreate runs the table statements. On an upgrade, onCreate runs first to
 * fill in any missing tables, and then a chain of per-version steps adds columns, drops old tables
 * and rewrites rows. A process-wide ReentrantLock and a reader count coordinate the app's readers,
 * writers and closeDatabase. On SDK 11 and above, readers only bump the count and writers use
 * write-ahead logging with non-exclusive transactions; below SDK 11, readers take the same lock as
 * writers.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tallatix.android.AccountUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FolderInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint({ "NewApi" })
public class BookDatabaseHelper extends SQLiteOpenHelper {

	// 数据库版本
	private static int dbVersion = 19;
	// 数据库名称
	private static String dbName = "tadu" + AccountUtils.getUserId();
	// 数据库锁
	private static ReentrantLock lock = new ReentrantLock();
	// 管理员帐号
	public static String adminUser = "Admin";

	// 已启用预写日志的数据库
	private static Set<SQLiteDatabase> openWritableDatabases = new HashSet<SQLiteDatabase>();

	// Built lazily by getInstance under the class monitor and kept for the life of the process.
	private static BookDatabaseHelper instance;
	private final String defaultTime = "'1990-01-01 01:00:00'";
	// Run in array order by onCreate. IF NOT EXISTS lets onUpgrade rerun them over an existing
	// schema without touching tables that are already there.
	private String[] createStatements = {
			"CREATE TABLE IF NOT EXISTS " + ChapterDao.tableName + "("
					+ ChapterDao.columnDefinitions + ")",
			"CREATE TABLE IF NOT EXISTS " + BookmarkDao.tableName + "("
					+ BookmarkDao.columnDefinitions + ")",
			"CREATE TABLE IF NOT EXISTS " + FolderDao.tableName + "("
					+ FolderDao.columnDefinitions + ")",
			"CREATE TABLE IF NOT EXISTS " + BookShelfDao.tableName + "("
					+ BookShelfDao.columnDefinitions + ")",
			"CREATE TABLE IF NOT EXISTS " + TabMsgDao.tableName + "("
					+ TabMsgDao.columnDefinitions + ")",
			"CREATE TABLE IF NOT EXISTS " + SinaUserInfoDao.tableName + "("
					+ SinaUserInfoDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + AdDao.tableName + "("
					+ AdDao.columnDefinitions + ")",
			"CREATE TABLE IF NOT EXISTS " + OperationBottomDao.tableName + "("
					+ OperationBottomDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + SearchHistoryDao.tableName + "("
					+ SearchHistoryDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + SearchHotDao.tableName + "("
					+ SearchHotDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + ReadStateDao.tableName + "("
					+ ReadStateDao.columnDefinitions + ")",
			"CREATE TABLE IF NOT EXISTS " + ButtonDao.tableName + "("
					+ ButtonDao.columnDefinitions + ")" };

	/**
	 * 构造函数
	 */
	private BookDatabaseHelper() {
		// dbName is a static field computed once when the class loads, so the file name reflects
		// the user id at that moment, not at each getInstance call.
		super(ApplicationData.instance, dbName, null, dbVersion);
		// Each opening starts in write-ahead logging, so getWritableDatabase never switches the mode
		// while another thread is using the database.
		setWriteAheadLoggingEnabled(true);
	}

	// 获取实例
	public static BookDatabaseHelper getInstance() {
		// Callers must handle null here: while the user is locked no helper is created or
		// returned, even if one already exists.
		if (AccountUtils.isUserLocked()) {
			return null;
		}

		// Class-level locking means concurrent first calls still create only one helper.
		synchronized (BookDatabaseHelper.class) {
			if (instance == null) {
				instance = new BookDatabaseHelper();
			}
		}

		return instance;
	}

	// 加锁
	public static void lockDatabase() {
		// The lock is reentrant, so the same thread may nest lock calls, and the logged hold count
		// grows by one per nesting; each lock needs a matching unlockDatabase.
		lock.lock();
		FileLogger.writeErrorLog("LOCK:\t" + lock.getHoldCount());
	}

	// 解锁
	public static void unlockDatabase() {
		FileLogger.writeErrorLog("UNLOCK");
		// Calling this from a thread that does not hold the lock throws
		// IllegalMonitorStateException, so it must pair with an earlier lockDatabase on the same
		// thread.
		lock.unlock();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The lock is taken around table creation so this runs serialized with other holders of
		// the database lock.
		lockDatabase();
		try {
			// 创建表
			for (String statement : createStatements) {
				try {
					// Each statement has its own try, so one failing table does not stop the
					// remaining tables from being created.
					db.execSQL(statement);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			unlockDatabase();
		}

	}

	// 更新：从旧版本逐级升级
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs before taking the lock; onCreate takes and releases the lock itself, so the two
		// holds are sequential rather than nested.
		onCreate(db);
		lockDatabase();
		try {
			// Each step advances version, so the steps chain from oldVersion upward. For example,
			// oldVersion 14 runs addBorrowColumns, createExtraTable and migrateBooksAndFolders,
			// then addFlagColumn.
			int version = oldVersion;
			if (1 == version) {
				addMissingColumns(db);
				version++;
			}
			if (2 == version) {
				addChapterNumColumns(db);
				version++;
			}
			if (3 == version) {
				addBookPathColumns(db);
				version++;
			}
			if (4 == version) {
				migrateFolderTables(db);
				version++;
			}
			if (5 == version) {
				addCanReadColumn(db);
				version++;
			}
			if (6 == version) {
				createFreeTimeColumns(db);
				version++;
			}
			if (7 == version) {
				addClassifyColumn(db);
				version++;
			}
			if (8 == version) {
				fillDefaultTime(db);
				version++;
			}
			if (9 == version) {
				addCopyrightColumn(db);
				version++;
			}
			if (10 == version) {
				addResourceColumns(db);
				version++;
			}
			if (11 == version) {
				// Versions 11 and 12 need no schema work and only advance the counter.
				version++;
			}
			if (12 == version) {
				version++;
			}
			if (13 == version) {
				addBookIndexColumn(db);
				version++;
			}
			if (14 == version) {
				addBorrowColumns(db);
				version++;
			}
			if (15 == version) {
				createExtraTable(db);
				version++;
			}
			if (16 == version) {
				migrateBooksAndFolders(db);
				version++;
			}
			// Tested against oldVersion rather than the chained counter, so every database at
			// version 18 or older gets the flag column.
			if (oldVersion <= 18) {
				addFlagColumn(db);
			}
			if (oldVersion < 5) {
				// Runs last, after all column additions, so the rows it rewrites already have
				// every column the later steps add.
				reindexBooks(db);
			}
		} finally {
			unlockDatabase();
		}
	}

	// 添加缺少的列
	private void addMissingColumns(SQLiteDatabase writeDB) {
		// Each column is added only when its name is missing. Any failure is printed and skipped
		// so the upgrade continues.
		if (tableExists(writeDB, "t_favorite")) {
			if (!columnExists(writeDB, "t_favorite", "bookCoverPageUrl")) {
				try {
					writeDB.execSQL("ALTER TABLE t_favorite ADD bookCoverPageUrl VARCHAR(200) NULL");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		if (!columnExists(writeDB, "t_history", "isSingleBook")) {
			try {
				writeDB.execSQL("ALTER TABLE t_history ADD isSingleBook VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (!columnExists(writeDB, "t_history", "bookCoverPageUrl")) {
			try {
				writeDB.execSQL("ALTER TABLE t_history ADD bookCoverPageUrl VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// The presence of isSerialDownload alone decides whether all five download columns are
		// added together.
		if (!columnExists(writeDB, "t_history", "isSerialDownload")) {
			try {
				writeDB.execSQL("ALTER TABLE t_history ADD isSerialDownload VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				writeDB.execSQL("ALTER TABLE t_history ADD isDownloadFinish VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				writeDB.execSQL("ALTER TABLE t_history ADD bookDownloadUrl VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				writeDB.execSQL("ALTER TABLE t_history ADD bookDownloadSize VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				writeDB.execSQL("ALTER TABLE t_history ADD bookDownloadPercent VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (!columnExists(writeDB, "sinaUserInfo", "accessToken")) {
			try {
				writeDB.execSQL("ALTER TABLE sinaUserInfo ADD accessToken VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (!columnExists(writeDB, "t_tabmsg", "lastFlushTime")) {
			try {
				writeDB.execSQL("ALTER TABLE t_tabmsg ADD lastFlushTime VARCHAR(200) NULL");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	// 添加章节编号列
	private void addChapterNumColumns(SQLiteDatabase writeDB) {
		try {
			writeDB.execSQL(
					"ALTER TABLE " + ChapterDao.tableName + " ADD chapterNum VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD chapterNum VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD bookADType1 VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD bookADType2 VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL(
					"ALTER TABLE " + BookShelfDao.tableName + " ADD musicID VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 添加书路径列
	private void addBookPathColumns(SQLiteDatabase writeDB) {
		try {
			writeDB.execSQL(
					"ALTER TABLE " + BookmarkDao.tableName + " ADD bookPath VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL(
					"ALTER TABLE " + BookShelfDao.tableName + " ADD bookPath VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE t_favorite ADD bookPath VARCHAR(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 迁移文件夹表
	private void migrateFolderTables(SQLiteDatabase writeDB) {
		// Both shelf columns default to 0, so existing rows start at position 0 in folder 0.
		if (tableExists(writeDB, BookShelfDao.tableName)) {
			if (!columnExists(writeDB, BookShelfDao.tableName, "position")) {
				try {
					writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
							+ " ADD position integer(11) NOT NULL DEFAULT 0");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			if (!columnExists(writeDB, BookShelfDao.tableName, "folderId")) {
				try {
					writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
							+ " ADD folderId integer(11) NOT NULL DEFAULT 0");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		// The old tables are dropped only when present, which avoids an error on databases that
		// never had them.
		if (tableExists(writeDB, "t_favorite")) {
			try {
				writeDB.execSQL("DROP TABLE t_favorite");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (tableExists(writeDB, "t_myspace")) {
			try {
				writeDB.execSQL("DROP TABLE t_myspace");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (tableExists(writeDB, FolderDao.tableName)) {
			try {
				// Existing folder rows are cleared before folderId is added, so no old folder
				// survives without an id.
				writeDB.execSQL("DELETE FROM t_folder");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (!columnExists(writeDB, FolderDao.tableName, "folderId")) {
				try {
					writeDB.execSQL("ALTER TABLE " + FolderDao.tableName
							+ " ADD folderId integer(11) NOT NULL DEFAULT 0");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private void addCanReadColumn(SQLiteDatabase writeDB) {
		try {
			// The table is created first because databases from earlier versions may lack it.
			writeDB.execSQL("CREATE TABLE IF NOT EXISTS " + ReadStateDao.tableName + "("
					+ ReadStateDao.columnDefinitions + ")");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD canRead integer(2) NOT NULL DEFAULT 0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void createFreeTimeColumns(SQLiteDatabase writeDB) {
		try {
			// The chapter table is created first so the ALTER statements that follow have a
			// target.
			writeDB.execSQL("CREATE TABLE IF NOT EXISTS " + ChapterDao.tableName + "("
					+ ChapterDao.columnDefinitions + ")");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + ChapterDao.tableName
					+ " ADD freeEndTime integer(13) NOT NULL DEFAULT 0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + ChapterDao.tableName
					+ " ADD isFree integer(1) NOT NULL DEFAULT 0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("CREATE TABLE IF NOT EXISTS " + OperationBottomDao.tableName + "("
					+ OperationBottomDao.createTableSql + ")");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// Fails harmlessly, with the exception printed, when the table does not exist.
			writeDB.execSQL("DROP TABLE t_operation");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void addClassifyColumn(SQLiteDatabase writeDB) {
		try {
			// The shelf table is ensured first so the classify column can be added.
			writeDB.execSQL("CREATE TABLE IF NOT EXISTS " + BookShelfDao.tableName + "("
					+ BookShelfDao.columnDefinitions + ")");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL(
					"ALTER TABLE " + BookShelfDao.tableName + " ADD classify varchar(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void fillDefaultTime(SQLiteDatabase writeDB) {
		try {
			// Rows with a null or empty time get the fixed default timestamp; rows that already
			// have a time are left unchanged.
			writeDB.execSQL("UPDATE " + BookShelfDao.tableName
					+ " SET time=\'1990-01-01 01:00:00\'" + "WHERE time is null or  time=\'\'");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void addCopyrightColumn(SQLiteDatabase writeDB) {
		try {
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD bookCopyrightOwner varchar(200) NULL");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void addResourceColumns(SQLiteDatabase writeDB) {
		try {
			writeDB.execSQL(
					"ALTER TABLE " + ChapterDao.tableName + " ADD resourceUrl varchar(200)");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + ChapterDao.tableName
					+ " ADD resourceType integer(1) NOT NULL DEFAULT 0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			writeDB.execSQL("ALTER TABLE " + ChapterDao.tableName + " ADD md5 varchar(200)");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 添加书索引列
	private void addBookIndexColumn(SQLiteDatabase writeDB) {
		try {
			// Existing rows get -1 for bookIndex.
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD bookIndex integer(11) NOT NULL DEFAULT -1");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void addBorrowColumns(SQLiteDatabase writeDB) {
		try {
			// Both statements share one try, so if the first fails the second is skipped.
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD canBorrow integer(2) NOT NULL DEFAULT 0");
			writeDB.execSQL("ALTER TABLE " + BookShelfDao.tableName
					+ " ADD isBorrowed integer(2) NOT NULL DEFAULT 0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void createExtraTable(SQLiteDatabase writeDB) {
		try {
			writeDB.execSQL("CREATE TABLE IF NOT EXISTS " + ButtonDao.tableName + "("
					+ ButtonDao.columnDefinitions + ")");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void migrateBooksAndFolders(SQLiteDatabase db) {
		try {
			BookShelfDao bookShelfDao = new BookShelfDao();
			FolderDao folderDao = new FolderDao();
			// Books are deduplicated by id in username order before any rewrite, so the first row
			// for each id wins.
			List<BookInfo> books = removeDuplicateBooks(bookShelfDao.queryBooksOrderedByUsername(db));
			List<FolderInfo> folders = folderDao.queryAllFolders(db);
			if (null != books && !books.isEmpty()) {
				reassignFolderIds(books, folders);
				resetPositions(books);
			}

			// Rows are replaced only when the query returned books, so an empty shelf is never
			// wiped. Any exception ends the whole migration through the outer catch.
			if (null != books && !books.isEmpty()) {
				String deleteBooks = "DELETE FROM " + BookShelfDao.tableName;
				db.execSQL(deleteBooks);
				bookShelfDao.insertBooks(db, books);
			}

			// Folders are rewritten independently of books, carrying the renamed names and
			// reassigned ids.
			if (null != folders && !folders.isEmpty()) {
				String deleteFolders = "DELETE FROM " + FolderDao.tableName;
				db.execSQL(deleteFolders);
				folderDao.insertFolders(db, folders);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	// 添加标志列
	private void addFlagColumn(SQLiteDatabase writeDB) {
		String addFlagStatement = "ALTER TABLE " + ChapterDao.tableName
				+ " ADD COLUMN flag integer DEFAULT 0;";
		try {
			writeDB.execSQL(addFlagStatement);
		} catch (Exception e1) {
			e1.printStackTrace();
			AppLogger.error("novel-reader",
					"Update from version 18 exception, the message is: " + e1.getMessage());
		}
	}

	// 对书重新索引
	private void reindexBooks(SQLiteDatabase db) {
		BookShelfDao bookShelfDao = new BookShelfDao();
		List<BookInfo> books = bookShelfDao.queryAllBooks(db);
		if (books != null && books.size() > 0) {
			int total = books.size();
			for (int i = 0; i < total; i++) {
				BookInfo book = books.get(i);
				// Positions become 0 to n-1 in query order.
				book.setPosition(i);

				// 章节偏移量减半
				ChapterInfo chapterInfo = book.getChapterInfo();
				if (chapterInfo != null) {
					// Each saved chapter offset is halved.
					chapterInfo.setChapterOffset(chapterInfo.getChapterOffset() / 2);
					book.setChapterInfo(chapterInfo);
				}

				// Recalculate book id from path
				if (!TextUtils.isEmpty(book.getBookPath()) && TextUtils.isEmpty(book.getBookId())) {
					// A book that has a path but no id gets the MD5 of its path as its id.
					book.setBookId(AppUtils2.md5(book.getBookPath()));
				}
			}
			// All rows are deleted and reinserted, so the rewritten values replace the old ones
			// under the default user.
			bookShelfDao.deleteAllBooks(db);
			bookShelfDao.insertBooksWithDefaultUser(db, books);
		}
	}

	// 重新设置位置
	private void resetPositions(List<BookInfo> books) {
		// Gives the books positions 0 to n-1 in their list order.
		for (int i = 0; i < books.size(); i++) {
			BookInfo book = books.get(i);
			book.setPosition(i);
		}
	}

	// 重新给文件夹分配ID
	private void reassignFolderIds(List<BookInfo> books, List<FolderInfo> folders) {
		// With no folders, book folder ids stay as they are.
		if (null == folders || folders.isEmpty()) {
			return;
		}

		// New ids start above folders.size() times 100. For example, with 3 folders the nonzero-id
		// folders become 301, 302 and 303 in list order.
		int folderId = folders.size() * 100;
		ArrayMap folderMap = new ArrayMap();
		for (FolderInfo folder : folders) {
			String userName = folder.getUserName();
			int folderId2 = folder.getFolderId();
			String folderName = folder.getFolderName();
			if (TextUtils.isEmpty(folderName)) {
				folderName = "文件夹";
			}

			// 赋予新的名字
			if (folderMap.get(folderName) == null) {
				folderMap.put(folderName, 1);
			} else {
				int i = ((Integer) folderMap.get(folderName)).intValue();
				folder.setFolderName(folderName + "_" + i);
				folderMap.put(folderName, i + 1);
			}

			// The counter advances for every folder with a nonzero id, even one that no book
			// matches.
			if (0 != folderId2) {

				++folderId;
				Iterator bookIterator = books.iterator();

				while (bookIterator.hasNext()) {
					BookInfo book = (BookInfo) bookIterator.next();
					if (TextUtils.equals(userName, book.getUserName())
							&& folderId2 == book.getFolderId()) {
						book.setFolderId(folderId);
						// A folder takes its new id only when at least one book with the same user
						// name and old folder id matches it.
						folder.setFolderId(folderId);
					}
				}
			}
		}
	}

	public List<BookInfo> removeDuplicateBooks(List<BookInfo> books) {

		// The list is edited in place and returned, so the caller's list loses later duplicates. A
		// null or empty list comes back unchanged. Null ids are compared too, so only the first
		// book with a null id remains.
		if (null != books && !books.isEmpty()) {
			ArrayList bookIds = new ArrayList();
			Iterator iterator = books.iterator();

			while (iterator.hasNext()) {
				BookInfo book = (BookInfo) iterator.next();
				String bookId = book.getBookId();
				if (bookIds.contains(bookId)) {
					iterator.remove();
				} else {
					bookIds.add(bookId);
				}
			}
		}

		return books;
	}

	public boolean tableExists(SQLiteDatabase writeDB, String tableName) {
		Cursor cursor = null;
		boolean exists = false;
		if (null != tableName) {
			try {
				// Counts matching rows in sqlite_master using the trimmed name. A null name or any
				// error gives false.
				cursor = writeDB
						.rawQuery("select count(1) as c from sqlite_master" + " where "
								+ "type ='table' and name =?", new String[] { tableName.trim() });
				if (cursor.moveToNext() && cursor.getInt(0) > 0) {
					exists = true;
				}
				cursor.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return exists;
	}

	public boolean columnExists(SQLiteDatabase writeDB, String tableName, String columnName) {
		Cursor cursor = null;
		boolean exists = false;
		if (null != tableName) {
			try {
				// Matches when the column name appears anywhere in the table's CREATE SQL text,
				// because of the LIKE pattern with % on both sides.
				cursor = writeDB
						.rawQuery(
								"select count(1) as c from sqlite_master"
										+ " where type ='table' and name =?"
										+ " and sql like ?",
								new String[] { tableName.trim(), "%" + columnName.trim() + "%" });
				if (cursor.moveToNext() && cursor.getInt(0) > 0) {
					exists = true;
				}
				cursor.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return exists;
	}

	// 结束读取
	@SuppressLint("NewApi")
	public void releaseReading() {
		// On SDK 11 and above, one reader entry is removed and nothing happens on an empty count.
		// Below that, it releases the lock that acquireReading took, so the two calls must pair on
		// the same thread.
		if (Build.VERSION.SDK_INT >= 11) {
			synchronized (readerCounts) {
				if (readerCounts.size() > 0) {
					readerCounts.remove(0);
				}
				FileLogger.writeErrorLog("DEC READING:\t" + readerCounts.size());
			}
		} else {
			unlockDatabase();
			FileLogger.writeErrorLog("DEC READING:\t" + lock.getHoldCount());
		}
	}

	// 标记当前的读者个数
	private volatile Vector<Integer> readerCounts = new Vector<Integer>();

	// 开始读取
	@SuppressLint("NewApi")
	public void acquireReading() {
		// On SDK 11 and above, readers only add an entry to the count, which closeDatabase checks.
		// Below that, reading takes the database lock, so reads are serialized with writes.
		if (Build.VERSION.SDK_INT >= 11) {
			synchronized (readerCounts) {
				readerCounts.add(1);
				FileLogger.writeErrorLog("ADD READING:\t" + readerCounts.size());
			}
		} else {
			lockDatabase();
			FileLogger.writeErrorLog("ADD READING:\t" + lock.getHoldCount());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Write-ahead logging is enabled once per database object, which the set tracks. A closed
		// and reopened database is a new object and gets it enabled again.
		SQLiteDatabase db = super.getWritableDatabase();

		synchronized (openWritableDatabases) {
			if (!openWritableDatabases.contains(db)) {
				if (Build.VERSION.SDK_INT >= 11) {
					FileLogger.writeErrorLog(
							"ENABLE:\t" + lock.getHoldCount() + ", " + db.inTransaction());
					db.enableWriteAheadLogging();
					openWritableDatabases.add(db);
				}
			} else {
				FileLogger.writeErrorLog(
						"ENABLE ignored:\t" + lock.getHoldCount() + ", " + db.inTransaction());
			}
		}

		return db;
	}

	@SuppressLint("NewApi")
	public static void beginTransaction(SQLiteDatabase db) {
		if (Build.VERSION.SDK_INT >= 11) {
			// On SDK 11 and above the transaction is non-exclusive, which lets readers keep
			// working.
			db.beginTransactionNonExclusive();
		} else {
			db.beginTransaction();
		}
	}

	public void closeDatabase(SQLiteDatabase db) {
		if (db == null) {
			FileLogger.writeErrorLog("NULL DB");
		} else {
			synchronized (readerCounts) {
				// Closing is refused while any reader is counted, while the lock is held more than
				// once, or while another thread holds it. A single hold by the calling thread
				// still allows the close.
				if (readerCounts.size() > 0) {
					FileLogger.writeErrorLog("Not closed: Reading");
				} else if (lock.getHoldCount() > 1
						|| (lock.isLocked() && !lock.isHeldByCurrentThread())) {
					FileLogger.writeErrorLog("Not closed: Writing");
				} else {
					FileLogger.writeErrorLog("Close DB, " + lock.getHoldCount());
					synchronized (openWritableDatabases) {
						// The entry is removed before closing so the set does not keep a closed
						// database.
						if (openWritableDatabases.contains(db)) {
							openWritableDatabases.remove(db);
						}
					}
					db.close();
				}

			}
		}
	}

}
