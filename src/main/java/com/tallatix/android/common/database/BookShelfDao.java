/*
 * Stores bookshelf entries in one SQLite table, one row per book with its details, reading spot,
 * download progress, shelf position and folder, and maps rows back to BookInfo objects with a
 * ChapterInfo. Most writers take BookDatabaseHelper's static lock, run their statements in one
 * transaction, then call releaseDatabase and unlock. Most readers sit between the helper's
 * acquireReading and releaseReading. When upserting, a book with a path is matched by that path or
 * FileUtil's alternate form of it, and a book without one is matched by bookId. Flags are stored
 * as "true"/"false" text, and most methods catch every exception, log it and return null, false or
 * an empty result.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no per-instance state, so any instance behaves like any other; the two static fields
 * describe the table. Methods that take an SQLiteDatabase work on the caller's connection, and the
 * others fetch one from BookDatabaseHelper.getInstance().
 */
@SuppressLint("NewApi")
public class BookShelfDao {
	
	/**
	 * Every statement here concatenates this name into its SQL at call time. The field is public
	 * and not final, so reassigning it redirects all later queries and writes.
	 */
	public static String tableName = "t_history";
	/**
	 * Column list with types, in CREATE TABLE syntax. No method here reads or binds _id. The flag
	 * columns are varchar because writers bind String.valueOf(boolean), which gives "true" or
	 * "false", and readers turn them back with Boolean.valueOf. A varchar column has TEXT
	 * affinity, so time values are stored and compared as text: under "order by time desc", "9"
	 * sorts before "10". bookIndex defaults to -1, but all three inserts here bind it explicitly.
	 */
	public static String columnDefinitions = 
			  "_id integer primary key" 
			+ " autoincrement" 
			+ ","
			+ "bookId" 
			+ " varchar(200)," 
			+ "bookPath"
			+ " varchar(200)," 
			+ "bookName"
			+ " varchar(200)," 
			+ "bookAuthor"
			+ " varchar(200)," 
			+ "bookCopyrightOwner" 
			+ " varchar(200)," 
			+ "bookCoverUrl" 
			+ " varchar(200)," 
			+ "bookStatus"
			+ " varchar(200)," 
			+ "isSerial" 
			+ " varchar(200),"
			+ "chapterName" 
			+ " varchar(200)," 
			+ "chapterId" 
			+ " varchar(200)," 
			+ "chapterNum" 
			+ " varchar(200)," 
			+ "lineText" 
			+ " varchar(200)," 
			+ "offset"
			+ " numeric,"
			+ "chapterAbsoluteOffset" 
			+ " numeric," 
			+ "time" 
			+ " varchar(200)," 
			+ "totalSize"
			+ " integer(11)," 
			+ "chapterTotalSize"
			+ " integer(11)," 
			+ "username"
			+ " varchar(200)," 
			+ "bookCoverPageUrl"
			+ " varchar(200)," 
			+ "isSingleBook"
			+ " varchar(200)," 
			+ "isSerialDownload"
			+ " varchar(200)," 
			+ "isDownloadFinish"
			+ " varchar(200)," 
			+ "classify"
			+ " varchar(200)," 
			+ "bookDownloadUrl"
			+ " varchar(200)," 
			+ "bookDownloadSize"
			+ " varchar(200)," 
			+ "bookDownloadPercent"
			+ " varchar(200)," 
			+ "bookADType1"
			+ " varchar(200)," 
			+ "bookADType2"
			+ " varchar(200)," 
			+ "musicID"
			+ " varchar(200)," 
			+ "position"
			+ " integer(11)," 
			+ "folderId"
			+ " integer(11)," 
			+ "canRead"
			+ " integer(2)," 
			+ "bookIndex"
			+ " integer(11) NOT NULL DEFAULT -1"; 
	
	
	
	/**
	 * Sets bookCoverPageUrl on every row whose bookId equals the argument. When no row matches,
	 * nothing changes and nothing is reported, and a failure is only logged, so the caller cannot
	 * tell whether the change happened.
	 */
	public void updateCoverPageUrl(String bookId, String url) {
		// The lock is taken before the try, so the finally that unlocks only runs once the lock is
		// actually held. The other locked writers keep the same order.
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase database = null;
		try {
			String sql = "UPDATE " 
					+ tableName 
					+ " SET bookCoverPageUrl=?"	
					+ " WHERE bookId=?";
			Object[] args = { url, bookId };
			
			database = BookDatabaseHelper.getInstance().getWritableDatabase();
			// beginTransaction is called before the inner try, so endTransaction in its finally
			// runs only for a transaction that really started.
			BookDatabaseHelper.beginTransaction(database);
			try {
				database.execSQL(sql, args);
				// If execSQL throws, this mark is skipped, and endTransaction then discards the
				// update instead of committing it.
				database.setTransactionSuccessful();
			} catch(Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			// The nested finally makes unlockDatabase run even when releaseDatabase throws.
			// database is still null at this point if getWritableDatabase failed.
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}
	
	/**
	 * Hands every row owned by BookDatabaseHelper.adminUser over to the given username, in one
	 * transaction under the static lock. Rows owned by any other user are left alone.
	 */
	public void updateUsername(String username) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase database = null;
		try {
			// The admin name is written into the SQL as a quoted literal, while the new username
			// is the only bound argument.
			String sql = "UPDATE " 
					+ tableName 
					+ " SET username=?"	
					+ " WHERE username='" + BookDatabaseHelper.adminUser + "'";
			Object[] args = { username };
			
			database = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(database);
			try {
				database.execSQL(sql, args);
				database.setTransactionSuccessful();
			} catch(Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}
	
	/**
	 * Returns the isSingleBook flag of the first row with this bookId. It returns false when no
	 * row matches, when the stored text is anything other than "true" in any letter case, or when
	 * the query fails. Only the helper's read side is held, not the static write lock.
	 */
	public boolean isSingleBook(String bookId) {
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			String sql = "SELECT isSingleBook FROM " + tableName + " WHERE bookId=? ";
			String[] args = { bookId };
			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				// A failing rawQuery is logged here and leaves cursor null, so the checks below
				// fall through to return false.
				cursor = database.rawQuery(sql, args);
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} 
			// Only the first matching row counts if several rows share the id. Closing the cursor
			// before the return keeps it from staying open on the success path.
			if (cursor != null && cursor.moveToFirst()) {
				boolean isSingleBook = Boolean.valueOf(cursor.getString(0));
				cursor.close();
				return isSingleBook;
			} else if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return false;
	}
	
	/**
	 * Writes a shelf listing in a single transaction. A BookInfo item is upserted directly, a
	 * BookShelfFolderInfo contributes each of its books, and items of any other type are skipped.
	 * An exception from any book ends the loop before setTransactionSuccessful, so the whole batch
	 * is discarded. keepPosition goes to upsertBook, which uses it to decide whether rows that
	 * already exist are rewritten.
	 */
	public void saveBookShelfItems(List<BookShelfItemInfo> bookshelfItems, boolean keepPosition) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase database = null;
		try {
			// The session username tags only newly inserted rows, with
			// BookDatabaseHelper.adminUser standing in for a null or empty name. Existing rows
			// keep their owner, because upsertBook's updates never set username.
			String defaultUser = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
			if (defaultUser == null || "".equals(defaultUser)) {
				defaultUser = BookDatabaseHelper.adminUser; 
			}
			
			database = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(database);
			try {
				for (int i = 0; i < bookshelfItems.size(); i++) {
					BookShelfItemInfo shelfItem = bookshelfItems.get(i);
					if (shelfItem instanceof BookInfo) {
						BookInfo bookInfo = (BookInfo) shelfItem;
						ChapterInfo chapterInfo = bookInfo.getChapterInfo();
						// A null ChapterInfo throws as soon as upsertBook builds an update or
						// insert for this book, which discards the whole batch.
						upsertBook(database, bookInfo, chapterInfo, defaultUser, keepPosition);
					} else if (shelfItem instanceof BookShelfFolderInfo) {
						BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItem;
						List<BookInfo> books = folderInfo.getBookInfos();
						// The folder itself gets no row. Only the books it holds are upserted, one
						// by one, with the same user and keepPosition as the loose books.
						for (int k = 0; k < books.size(); k++) {
							BookInfo bookInfo = books.get(k);
							ChapterInfo chapterInfo = bookInfo.getChapterInfo();
							upsertBook(database, bookInfo, chapterInfo, defaultUser, keepPosition);
						}
					}
				}
				// Reached only if every item was written without an exception.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}
	
	/**
	 * Inserts or updates one book inside the caller's transaction, on the caller's database,
	 * without locking or committing. The key is bookPath when it is non-empty and bookId
	 * otherwise. For example, a book with an empty path and a stored id is rewritten when
	 * keepPosition is true and left as stored when it is false. A book whose path is stored
	 * neither as given nor in its alternate form is inserted under defaultUser.
	 */
	private void upsertBook(SQLiteDatabase database, BookInfo bookInfo, ChapterInfo chapterInfo, String defaultUser, boolean keepPosition) {
		boolean needInserted = false;
		// TextUtils.isEmpty treats null and "" alike, so a null path also makes the book use the
		// id key.
		if(TextUtils.isEmpty(bookInfo.getBookPath())) {
			// hasBookId swallows query errors and answers false, so a failing lookup, including
			// one for a null id, leads to an insert.
			if (hasBookId(database, bookInfo.getBookId())) {
				// With keepPosition false, a matched row is left untouched: no statement runs and
				// needInserted stays false.
				if (keepPosition) {
					// An empty bookId gets this far only when rows with an empty bookId are
					// already stored. The guard then skips the update, so such a book is neither
					// updated nor inserted.
					if (bookInfo.getBookId() != null && bookInfo.getBookId().length() > 0) {
						// Values are bound by position, not by name, so this array must follow the
						// SET list below item for item, with the key last. The seventh value,
						// getChapterNum, lands in column chapterId, and the twenty-fifth,
						// getChapterId, lands in chapterNum. Every reader here reads those two
						// columns back crosswise, so the pair round-trips. chapterAbsoluteOffset
						// is twice the chapter offset: offset 150 stores 300.
						Object parRefresh[] = new Object[] {
								bookInfo.getClassify(),
								bookInfo.getBookId(),
								bookInfo.getBookPath(),
								bookInfo.getBookName(),
								String.valueOf(bookInfo.isBookStatus()),
								chapterInfo.getChapterName(),
								chapterInfo.getChapterNum(),
								bookInfo.getBookCoverPicUrl(),
								bookInfo.getBookCoverPageUrl(),
								bookInfo.getLineText(),
								String.valueOf(bookInfo.isSerial()),
								bookInfo.getTimeStamp(),
								chapterInfo.getChapterOffset(),
								bookInfo.getBookTotalSize(),
								bookInfo.getChapterTotalSize(),
								bookInfo.getBookAuthor(),
								bookInfo.getBookCopyrightOwner(),
								chapterInfo.getChapterOffset() * 2,
								bookInfo.getBookDownloadUrl(),
								String.valueOf(bookInfo.getBookDownloadSize()),
								String.valueOf(bookInfo.getBookDownloadPercent()),
								String.valueOf(bookInfo.getDownloadFinishFlag()),
								String.valueOf(bookInfo.getSerialDownloadFlag()),
								String.valueOf(bookInfo.isSingleBook()),
								chapterInfo.getChapterId(),
								bookInfo.getADType1(),
								bookInfo.getADType2(),
								bookInfo.getPosition(),
								bookInfo.getFolderId(),
								bookInfo.getCanRead(),
								bookInfo.getBookIndex(),
								bookInfo.getBookId(),
						};
						// Rewrites every column except _id and username, so the owner recorded at
						// insert time survives. All rows sharing this bookId receive the same
						// values.
						String sql = 	"UPDATE " 
									+ tableName
									+ " SET "
									+ "classify=?," 
									+ "bookId=?, " 
									+ "bookPath=?," 
									+ "bookName=?," 
									+ "bookStatus=?,"
									+ "chapterName=?, " 
									+ "chapterId=?, " 
									+ "bookCoverUrl=?,"
									+ "bookCoverPageUrl=?," 
									+ "lineText=?, " 
									+ "isSerial=?, "
									+ "time=?, " 
									+ "offset=?," 
									+ "totalSize=?," 
									+ "chapterTotalSize=?,"
									+ "bookAuthor=?," 
									+ "bookCopyrightOwner=?," 
									+ "chapterAbsoluteOffset=?,"
									+ "bookDownloadUrl=?," 
									+ "bookDownloadSize=?," 
									+ "bookDownloadPercent=?,"
									+ "isDownloadFinish=?," 
									+ "isSerialDownload=?," 
									+ "isSingleBook=?," 
									+ "chapterNum=?,"
									+ "bookADType1=?," 
									+ "bookADType2=?," 
									+ "position=?,"
									+ "folderId=?,"
									+ "canRead=?,"
									+ "bookIndex=?"
									+ " WHERE bookId=?";
						// An exception here is not caught in this method. It reaches the caller's
						// catch, which discards the whole batch.
						database.execSQL(sql, parRefresh);
					}
				}
			} else {
				needInserted = true;
			}
		} else {
			// hasBookPath also accepts FileUtil's alternate form, but the UPDATE below matches
			// bookPath exactly. A row stored only under the alternate form therefore counts as
			// existing, yet it is not rewritten, and no insert happens either.
			if (hasBookPath(database, bookInfo.getBookPath())) {
				if (keepPosition) {
					// Always true here, because the enclosing branch has already ruled out a null
					// or empty path.
					if (bookInfo.getBookPath() != null && bookInfo.getBookPath().length() > 0) {
						// Same 32 values in the same order as the update by id, except that the
						// trailing key is the path.
						Object parRefresh[] = new Object[] {
								bookInfo.getClassify(),
								bookInfo.getBookId(),
								bookInfo.getBookPath(),
								bookInfo.getBookName(),
								String.valueOf(bookInfo.isBookStatus()),
								chapterInfo.getChapterName(),
								chapterInfo.getChapterNum(),
								bookInfo.getBookCoverPicUrl(),
								bookInfo.getBookCoverPageUrl(),
								bookInfo.getLineText(),
								String.valueOf(bookInfo.isSerial()),
								bookInfo.getTimeStamp(),
								chapterInfo.getChapterOffset(),
								bookInfo.getBookTotalSize(),
								bookInfo.getChapterTotalSize(),
								bookInfo.getBookAuthor(),
								bookInfo.getBookCopyrightOwner(),
								chapterInfo.getChapterOffset() * 2,
								bookInfo.getBookDownloadUrl(),
								String.valueOf(bookInfo.getBookDownloadSize()),
								String.valueOf(bookInfo.getBookDownloadPercent()),
								String.valueOf(bookInfo.getDownloadFinishFlag()),
								String.valueOf(bookInfo.getSerialDownloadFlag()),
								String.valueOf(bookInfo.isSingleBook()),
								chapterInfo.getChapterId(),
								bookInfo.getADType1(),
								bookInfo.getADType2(),
								bookInfo.getPosition(),
								bookInfo.getFolderId(),
								bookInfo.getCanRead(),
								bookInfo.getBookIndex(),
								bookInfo.getBookPath(),
						};
						String sql = 	"UPDATE " 
									+ tableName
									+ " SET "
									+ "classify=?," 
									+ "bookId=?, " 
									+ "bookPath=?," 
									+ "bookName=?," 
									+ "bookStatus=?,"
									+ "chapterName=?, " 
									+ "chapterId=?, " 
									+ "bookCoverUrl=?,"
									+ "bookCoverPageUrl=?," 
									+ "lineText=?, " 
									+ "isSerial=?, "
									+ "time=?, " 
									+ "offset=?," 
									+ "totalSize=?," 
									+ "chapterTotalSize=?,"
									+ "bookAuthor=?," 
									+ "bookCopyrightOwner=?," 
									+ "chapterAbsoluteOffset=?,"
									+ "bookDownloadUrl=?," 
									+ "bookDownloadSize=?," 
									+ "bookDownloadPercent=?,"
									+ "isDownloadFinish=?," 
									+ "isSerialDownload=?," 
									+ "isSingleBook=?," 
									+ "chapterNum=?,"
									+ "bookADType1=?," 
									+ "bookADType2=?," 
									+ "position=?,"
									+ "folderId=?,"
									+ "canRead=?,"
									+ "bookIndex=?"
									+ " WHERE bookPath=?";
						database.execSQL(sql, parRefresh);
					}
				}
			} else {
				needInserted = true;
			}
		}
		
		// Reached only when the chosen key was not found at all. Unlike the updates, the insert
		// sets username.
		if(needInserted) {
			// Must line up one for one with the column list below. defaultUser sits nineteenth,
			// between chapterAbsoluteOffset and bookDownloadUrl, and chapterNum and chapterId
			// cross over as they do in the updates.
			Object parInsert[] = new Object[] {
					bookInfo.getClassify(),
					bookInfo.getBookId(),
					bookInfo.getBookPath(),
					bookInfo.getBookName(),
					String.valueOf(bookInfo.isBookStatus()),
					chapterInfo.getChapterName(),
					chapterInfo.getChapterNum(),
					bookInfo.getBookCoverPicUrl(),
					bookInfo.getBookCoverPageUrl(),
					bookInfo.getLineText(),
					String.valueOf(bookInfo.isSerial()),
					bookInfo.getTimeStamp(),
					chapterInfo.getChapterOffset(),
					bookInfo.getBookTotalSize(),
					bookInfo.getChapterTotalSize(),
					bookInfo.getBookAuthor(),
					bookInfo.getBookCopyrightOwner(),
					chapterInfo.getChapterOffset() * 2,
					defaultUser,
					bookInfo.getBookDownloadUrl(),
					String.valueOf(bookInfo.getBookDownloadSize()),
					String.valueOf(bookInfo.getBookDownloadPercent()),
					String.valueOf(bookInfo.getDownloadFinishFlag()),
					String.valueOf(bookInfo.getSerialDownloadFlag()),
					String.valueOf(bookInfo.isSingleBook()),
					chapterInfo.getChapterId(),
					bookInfo.getADType1(),
					bookInfo.getADType2(),
					bookInfo.getPosition(),
					bookInfo.getFolderId(),
					bookInfo.getCanRead(),
					bookInfo.getBookIndex(),
			};
			String sql = 	"INSERT INTO " 
						+ tableName
						+ "("
						+ "classify,"
						+ "bookId,"
						+ "bookPath,"
						+ "bookName," 
						+ "bookStatus,"
						+ "chapterName,"
						+ "chapterId, " 
						+ "bookCoverUrl,"
						+ "bookCoverPageUrl," 
						+ "lineText, " 
						+ "isSerial," 
						+ "time," 
						+ "offset,"
						+ "totalSize,"
						+ "chapterTotalSize,"
						+ "bookAuthor," 
						+ "bookCopyrightOwner,"  
						+ "chapterAbsoluteOffset,"
						+ "username," 
						+ "bookDownloadUrl," 
						+ "bookDownloadSize," 
						+ "bookDownloadPercent,"
						+ "isDownloadFinish," 
						+ "isSerialDownload," 
						+ "isSingleBook," 
						+ "chapterNum,"
						+ "bookADType1," 
						+ "bookADType2," 
						+ "position,"
						+ "folderId,"
						+ "canRead,"
						+ "bookIndex)"
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// Runs in the caller's transaction, so the row becomes visible to later lookups in the
			// same batch before it is committed.
			database.execSQL(sql, parInsert);
		}
	}
	
	/**
	 * Batch upsert of plain books with the same keys as upsertBook, but the id test uses a set
	 * read before the loop, and both updates may run for one book. The whole list is one
	 * transaction, and an exception on any book discards all of them. For example, a book whose id
	 * and path are both stored is rewritten by id, then by exact path, and is not inserted.
	 */
	public void upsertBooks(List<BookInfo> books, boolean keepPosition) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase database = null;
		try {
			String defaultUser = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
			if(defaultUser == null || "".equals(defaultUser)) {
				defaultUser = BookDatabaseHelper.adminUser;	
			}
			
			// Null ids go into this list too, and queryExistingBookIds turns each one into the
			// text literal 'null'.
			List<String> bookIds = new ArrayList<String>();
			for (int i=0; i<books.size(); i++) {
				bookIds.add(books.get(i).getBookId());
			}
			
			// The writable database is opened before the transaction, so the id lookup runs
			// outside it on the same connection.
			database = BookDatabaseHelper.getInstance().getWritableDatabase();
			// Existing ids are read once, before the transaction starts, and the set is never
			// updated afterwards. An id that appears twice in books, has no path and is not yet
			// stored is therefore inserted once for each occurrence.
			Set<String> existingBooks = queryExistingBookIds(database, bookIds);
			
			BookDatabaseHelper.beginTransaction(database);
			try {
				for(int i=0; i<books.size(); i++) {
					BookInfo bookInfo = books.get(i);
					ChapterInfo chapterInfo = bookInfo.getChapterInfo(); 
					// Queried per book inside the transaction, so a path inserted by an earlier
					// book of this batch already counts as stored, and a repeated path is inserted
					// only once.
					boolean hasBookPath = hasBookPath(database, bookInfo.getBookPath());
					// The set holds ids as returned by the query. A null bookId is never in it, so
					// such a book is inserted unless its path is stored.
					boolean hasBookId = existingBooks.contains(bookInfo.getBookId());
					// The id update runs whenever the id was stored before the batch, even for a
					// book that also has a path. A book can therefore be matched by id here and
					// again by path below.
					if (hasBookId){ 
						if (keepPosition) {
							// An empty id is in the set only when rows with an empty bookId exist.
							// This guard then skips the update, and a path-less book with such an
							// id is also not inserted below.
							if (bookInfo.getBookId() != null && bookInfo.getBookId().length() > 0) {
								Object parRefresh[] = new Object[] {
										bookInfo.getClassify(),
										bookInfo.getBookId(),
										bookInfo.getBookPath(),
										bookInfo.getBookName(),
										String.valueOf(bookInfo.isBookStatus()),
										chapterInfo.getChapterName(),
										chapterInfo.getChapterNum(),
										bookInfo.getBookCoverPicUrl(),
										bookInfo.getBookCoverPageUrl(),
										bookInfo.getLineText(),
										String.valueOf(bookInfo.isSerial()),
										bookInfo.getTimeStamp(),
										chapterInfo.getChapterOffset(),
										bookInfo.getBookTotalSize(),
										bookInfo.getChapterTotalSize(),
										bookInfo.getBookAuthor(),
										bookInfo.getBookCopyrightOwner(),
										chapterInfo.getChapterOffset() * 2,
										bookInfo.getBookDownloadUrl(),
										String.valueOf(bookInfo.getBookDownloadSize()),
										String.valueOf(bookInfo.getBookDownloadPercent()),
										String.valueOf(bookInfo.getDownloadFinishFlag()),
										String.valueOf(bookInfo.getSerialDownloadFlag()),
										String.valueOf(bookInfo.isSingleBook()),
										chapterInfo.getChapterId(),
										bookInfo.getADType1(),
										bookInfo.getADType2(),
										bookInfo.getPosition(),
										bookInfo.getFolderId(),
										bookInfo.getCanRead(),
										bookInfo.getBookIndex(),
										bookInfo.getBookId(),
								};
								String sql = 	"UPDATE " 
											+ tableName
											+ " SET "
											+ "classify=?," 
											+ "bookId=?, " 
											+ "bookPath=?," 
											+ "bookName=?," 
											+ "bookStatus=?,"
											+ "chapterName=?, " 
											+ "chapterId=?, " 
											+ "bookCoverUrl=?,"
											+ "bookCoverPageUrl=?," 
											+ "lineText=?, " 
											+ "isSerial=?, "
											+ "time=?, " 
											+ "offset=?," 
											+ "totalSize=?," 
											+ "chapterTotalSize=?,"
											+ "bookAuthor=?," 
											+ "bookCopyrightOwner=?," 
											+ "chapterAbsoluteOffset=?,"
											+ "bookDownloadUrl=?," 
											+ "bookDownloadSize=?," 
											+ "bookDownloadPercent=?,"
											+ "isDownloadFinish=?," 
											+ "isSerialDownload=?," 
											+ "isSingleBook=?," 
											+ "chapterNum=?,"
											+ "bookADType1=?," 
											+ "bookADType2=?," 
											+ "position=?,"
											+ "folderId=?,"
											+ "canRead=?,"
											+ "bookIndex=?"
											+ " WHERE bookId=?";
								database.execSQL(sql, parRefresh);
							}
						}
					}
					
					// The path update matches bookPath exactly, while hasBookPath also accepted
					// the alternate form. A row stored only under the alternate form counts as
					// present but is not rewritten.
					if (!TextUtils.isEmpty(bookInfo.getBookPath()) && hasBookPath) {
						if (keepPosition) {
							if (bookInfo.getBookPath() != null && bookInfo.getBookPath().length() > 0) {
								Object parRefresh[] = new Object[] {
										bookInfo.getClassify(),
										bookInfo.getBookId(),
										bookInfo.getBookPath(),
										bookInfo.getBookName(),
										String.valueOf(bookInfo.isBookStatus()),
										chapterInfo.getChapterName(),
										chapterInfo.getChapterNum(),
										bookInfo.getBookCoverPicUrl(),
										bookInfo.getBookCoverPageUrl(),
										bookInfo.getLineText(),
										String.valueOf(bookInfo.isSerial()),
										bookInfo.getTimeStamp(),
										chapterInfo.getChapterOffset(),
										bookInfo.getBookTotalSize(),
										bookInfo.getChapterTotalSize(),
										bookInfo.getBookAuthor(),
										bookInfo.getBookCopyrightOwner(),
										chapterInfo.getChapterOffset() * 2,
										bookInfo.getBookDownloadUrl(),
										String.valueOf(bookInfo.getBookDownloadSize()),
										String.valueOf(bookInfo.getBookDownloadPercent()),
										String.valueOf(bookInfo.getDownloadFinishFlag()),
										String.valueOf(bookInfo.getSerialDownloadFlag()),
										String.valueOf(bookInfo.isSingleBook()),
										chapterInfo.getChapterId(),
										bookInfo.getADType1(),
										bookInfo.getADType2(),
										bookInfo.getPosition(),
										bookInfo.getFolderId(),
										bookInfo.getCanRead(),
										bookInfo.getBookIndex(),
										bookInfo.getBookPath(),
								};
								String sql = 	"UPDATE " 
											+ tableName
											+ " SET "
											+ "classify=?," 
											+ "bookId=?, " 
											+ "bookPath=?," 
											+ "bookName=?," 
											+ "bookStatus=?,"
											+ "chapterName=?, " 
											+ "chapterId=?, " 
											+ "bookCoverUrl=?,"
											+ "bookCoverPageUrl=?," 
											+ "lineText=?, " 
											+ "isSerial=?, "
											+ "time=?, " 
											+ "offset=?," 
											+ "totalSize=?," 
											+ "chapterTotalSize=?,"
											+ "bookAuthor=?," 
											+ "bookCopyrightOwner=?," 
											+ "chapterAbsoluteOffset=?,"
											+ "bookDownloadUrl=?," 
											+ "bookDownloadSize=?," 
											+ "bookDownloadPercent=?,"
											+ "isDownloadFinish=?," 
											+ "isSerialDownload=?," 
											+ "isSingleBook=?," 
											+ "chapterNum=?,"
											+ "bookADType1=?," 
											+ "bookADType2=?," 
											+ "position=?,"
											+ "folderId=?,"
											+ "canRead=?,"
											+ "bookIndex=?"
											+ " WHERE bookPath=?";
								database.execSQL(sql, parRefresh);
							}
						}
					} 
					
					// A book with a path is inserted only when that path is not yet stored, whether
					// or not the id is known. A book without a path is inserted only when its id is
					// not yet stored.
					if(TextUtils.isEmpty(bookInfo.getBookPath()) ? !hasBookId : !hasBookPath) {
						// The flags were computed before any update of this book ran. A book with
						// a new path P and a stored id X is first rewritten by id, which sets that
						// row's bookPath to P when keepPosition is true, and is then inserted
						// because hasBookPath was false. The table then holds two rows with id X.
						Object parInsert[] = new Object[] {
								bookInfo.getClassify(),
								bookInfo.getBookId(),
								bookInfo.getBookPath(),
								bookInfo.getBookName(),
								String.valueOf(bookInfo.isBookStatus()),
								chapterInfo.getChapterName(),
								chapterInfo.getChapterNum(),
								bookInfo.getBookCoverPicUrl(),
								bookInfo.getBookCoverPageUrl(),
								bookInfo.getLineText(),
								String.valueOf(bookInfo.isSerial()),
								bookInfo.getTimeStamp(),
								chapterInfo.getChapterOffset(),
								bookInfo.getBookTotalSize(),
								bookInfo.getChapterTotalSize(),
								bookInfo.getBookAuthor(),
								bookInfo.getBookCopyrightOwner(),
								chapterInfo.getChapterOffset() * 2,
								defaultUser,
								bookInfo.getBookDownloadUrl(),
								String.valueOf(bookInfo.getBookDownloadSize()),
								String.valueOf(bookInfo.getBookDownloadPercent()),
								String.valueOf(bookInfo.getDownloadFinishFlag()),
								String.valueOf(bookInfo.getSerialDownloadFlag()),
								String.valueOf(bookInfo.isSingleBook()),
								chapterInfo.getChapterId(),
								bookInfo.getADType1(),
								bookInfo.getADType2(),
								bookInfo.getPosition(),
								bookInfo.getFolderId(),
								bookInfo.getCanRead(),
								bookInfo.getBookIndex(),
						};
						String sql = 	"INSERT INTO " 
									+ tableName
									+ "("
									+ "classify,"
									+ "bookId,"
									+ "bookPath,"
									+ "bookName," 
									+ "bookStatus,"
									+ "chapterName,"
									+ "chapterId, " 
									+ "bookCoverUrl,"
									+ "bookCoverPageUrl," 
									+ "lineText, " 
									+ "isSerial," 
									+ "time," 
									+ "offset,"
									+ "totalSize,"
									+ "chapterTotalSize,"
									+ "bookAuthor," 
									+ "bookCopyrightOwner,"  
									+ "chapterAbsoluteOffset,"
									+ "username," 
									+ "bookDownloadUrl," 
									+ "bookDownloadSize," 
									+ "bookDownloadPercent,"
									+ "isDownloadFinish," 
									+ "isSerialDownload," 
									+ "isSingleBook," 
									+ "chapterNum,"
									+ "bookADType1," 
									+ "bookADType2," 
									+ "position,"
									+ "folderId,"
									+ "canRead,"
									+ "bookIndex)"
									+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
						database.execSQL(sql, parInsert);
					}
				}
				// Reached only if every book was written without an exception. Otherwise
				// endTransaction discards the batch.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			// Reached for failures before the transaction starts, such as a null list or a failing
			// session lookup. queryExistingBookIds catches its own errors and never throws here.
			e.printStackTrace();
			FileLogger.logException(e);
		} finally {
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}
	
	/**
	 * Appends every book as a new row on the caller's database with no existence check, so calling
	 * it twice with the same list duplicates the rows. Unlike the other writers, it neither takes
	 * the static lock nor releases the database, and each row's username comes from its own
	 * BookInfo rather than the session. All rows go in one transaction, so a failure on any book
	 * discards the lot.
	 */
	public void insertBooks(SQLiteDatabase db, List<BookInfo> books) {
		try {
			BookDatabaseHelper.beginTransaction(db);
			try {
				for (int i = 0; i < books.size(); i++) {
					BookInfo bookInfo = books.get(i);
					ChapterInfo chapterInfo = bookInfo.getChapterInfo();
					// Same 32-value layout as upsertBook's insert, with getUserName in place of
					// defaultUser. execSQL binds a null username as SQL NULL.
					Object[] parInsert = new Object[] {
							bookInfo.getClassify(),
							bookInfo.getBookId(),
							bookInfo.getBookPath(),
							bookInfo.getBookName(),
							String.valueOf(bookInfo.isBookStatus()),
							chapterInfo.getChapterName(),
							chapterInfo.getChapterNum(),
							bookInfo.getBookCoverPicUrl(),
							bookInfo.getBookCoverPageUrl(),
							bookInfo.getLineText(),
							String.valueOf(bookInfo.isSerial()),
							bookInfo.getTimeStamp(),
							chapterInfo.getChapterOffset(),
							bookInfo.getBookTotalSize(),
							bookInfo.getChapterTotalSize(),
							bookInfo.getBookAuthor(),
							bookInfo.getBookCopyrightOwner(),
							chapterInfo.getChapterOffset() * 2,
							bookInfo.getUserName(),
							bookInfo.getBookDownloadUrl(),
							String.valueOf(bookInfo.getBookDownloadSize()),
							String.valueOf(bookInfo.getBookDownloadPercent()),
							String.valueOf(bookInfo.getDownloadFinishFlag()),
							String.valueOf(bookInfo.getSerialDownloadFlag()),
							String.valueOf(bookInfo.isSingleBook()),
							chapterInfo.getChapterId(),
							bookInfo.getADType1(),
							bookInfo.getADType2(),
							bookInfo.getPosition(),
							bookInfo.getFolderId(),
							bookInfo.getCanRead(),
							bookInfo.getBookIndex(),
					};
					String sql = "INSERT INTO " + tableName + "("
							+ "classify,"
							+ "bookId,"
							+ "bookPath,"
							+ "bookName," 
							+ "bookStatus,"
							+ "chapterName,"
							+ "chapterId, " 
							+ "bookCoverUrl,"
							+ "bookCoverPageUrl," 
							+ "lineText, " 
							+ "isSerial," 
							+ "time," 
							+ "offset,"
							+ "totalSize,"
							+ "chapterTotalSize,"
							+ "bookAuthor," 
							+ "bookCopyrightOwner,"  
							+ "chapterAbsoluteOffset,"
							+ "username," 
							+ "bookDownloadUrl," 
							+ "bookDownloadSize," 
							+ "bookDownloadPercent,"
							+ "isDownloadFinish," 
							+ "isSerialDownload," 
							+ "isSingleBook," 
							+ "chapterNum,"
							+ "bookADType1," 
							+ "bookADType2," 
							+ "position,"
							+ "folderId,"
							+ "canRead,"
							+ "bookIndex)" 
						    + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					db.execSQL(sql, parInsert);
				}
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
		}
	}
	
	/**
	 * Performs the same unconditional insert as insertBooks, but under the static lock. Every
	 * row's username is set to the session user, or to BookDatabaseHelper.adminUser when that is
	 * null or empty. The caller's database is not released here, and only the lock is given back.
	 */
	public void insertBooksWithDefaultUser(SQLiteDatabase db, List<BookInfo> books) {
		BookDatabaseHelper.lockDatabase();
        try {
    		String defaultUser = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
    		if(defaultUser == null || "".equals(defaultUser)) {
    			defaultUser = BookDatabaseHelper.adminUser;	
    		}
			// The transaction begins after the username lookup, so a failing lookup leaves the
			// table untouched and the method only unlocks.
			BookDatabaseHelper.beginTransaction(db);
			try {				
				for (int i = 0; i < books.size(); i++) {
					BookInfo bookInfo = books.get(i);
					ChapterInfo chapterInfo = bookInfo.getChapterInfo();
					Object[] parInsert = new Object[] {
							bookInfo.getClassify(),
							bookInfo.getBookId(),
							bookInfo.getBookPath(),
							bookInfo.getBookName(),
							String.valueOf(bookInfo.isBookStatus()),
							chapterInfo.getChapterName(),
							chapterInfo.getChapterNum(),
							bookInfo.getBookCoverPicUrl(),
							bookInfo.getBookCoverPageUrl(),
							bookInfo.getLineText(),
							String.valueOf(bookInfo.isSerial()),
							bookInfo.getTimeStamp(),
							chapterInfo.getChapterOffset(),
							bookInfo.getBookTotalSize(),
							bookInfo.getChapterTotalSize(),
							bookInfo.getBookAuthor(),
							bookInfo.getBookCopyrightOwner(),
							chapterInfo.getChapterOffset() * 2,
							defaultUser,
							bookInfo.getBookDownloadUrl(),
							String.valueOf(bookInfo.getBookDownloadSize()),
							String.valueOf(bookInfo.getBookDownloadPercent()),
							String.valueOf(bookInfo.getDownloadFinishFlag()),
							String.valueOf(bookInfo.getSerialDownloadFlag()),
							String.valueOf(bookInfo.isSingleBook()),
							chapterInfo.getChapterId(),
							bookInfo.getADType1(),
							bookInfo.getADType2(),
							bookInfo.getPosition(),
							bookInfo.getFolderId(),
							bookInfo.getCanRead(),
							bookInfo.getBookIndex(),
					};
					String sql = "INSERT INTO " + tableName + "("
							+ "classify,"
							+ "bookId,"
							+ "bookPath,"
							+ "bookName," 
							+ "bookStatus,"
							+ "chapterName,"
							+ "chapterId, " 
							+ "bookCoverUrl,"
							+ "bookCoverPageUrl," 
							+ "lineText, " 
							+ "isSerial," 
							+ "time," 
							+ "offset,"
							+ "totalSize,"
							+ "chapterTotalSize,"
							+ "bookAuthor," 
							+ "bookCopyrightOwner,"  
							+ "chapterAbsoluteOffset,"
							+ "username," 
							+ "bookDownloadUrl," 
							+ "bookDownloadSize," 
							+ "bookDownloadPercent,"
							+ "isDownloadFinish," 
							+ "isSerialDownload," 
							+ "isSingleBook," 
							+ "chapterNum,"
							+ "bookADType1," 
							+ "bookADType2," 
							+ "position,"
							+ "folderId,"
							+ "canRead,"
							+ "bookIndex)" 
						    + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					db.execSQL(sql, parInsert);
				}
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
			BookDatabaseHelper.unlockDatabase();
		}
	}
	
	/**
	 * Counts the rows with exactly this bookId and answers whether there are any. Query errors,
	 * including the one rawQuery raises for a null bookId, are logged and read as false. Because
	 * it runs on the caller's database, inside a transaction it also sees rows inserted earlier in
	 * that transaction.
	 */
	private boolean hasBookId(SQLiteDatabase database, String bookId) {
		try {
			String query = "SELECT count(*) FROM " + tableName + " WHERE bookId=?";
			String[] args = { bookId };
			Cursor cursor = database.rawQuery(query, args);
			if (cursor != null) {
				// count(*) always yields exactly one row, so moveToFirst has a row to move to.
				cursor.moveToFirst();
				long count = cursor.getLong(0);
				cursor.close();
				return count > 0;
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the subset of the given ids that are already stored, using one query with the ids
	 * inlined as quoted literals instead of bound arguments. For example, ids a and O'B produce IN
	 * ('a','O''B'). An empty list gives IN (), which SQLite accepts and which matches nothing. Any
	 * failure also yields an empty set, which makes every id look new to upsertBooks.
	 */
	private Set<String> queryExistingBookIds(SQLiteDatabase database, List<String> bookIds) {
		Cursor cursor = null;
		Set<String> existingBooks = new HashSet<String>();
		try {
			String query = "SELECT bookId FROM " + tableName + " WHERE bookId in (%1$s) ";
			StringBuilder wrappedBookIds = new StringBuilder();
			for (int i = 0; i < bookIds.size(); i++) {
				String item = bookIds.get(i);
				// Quotes inside an id are doubled so the id stays a single SQL literal
				wrappedBookIds.append("'").append(String.valueOf(item).replace("'", "''")).append("'");
				// Puts a comma between items but not after the last one.
				if (i != (bookIds.size() - 1)) {
					wrappedBookIds.append(",");
				}
			}
			// Only the template is scanned for format specifiers. The id list is passed as the
			// argument, so a percent sign inside an id is copied unchanged.
			query = String.format(query, wrappedBookIds.toString());
			cursor = database.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The Set drops duplicates, so a stored id appears once however many rows
					// carry it.
					existingBooks.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existingBooks;
	}
	
	// Matches either the given path or its alternate form
	private boolean hasBookPath(SQLiteDatabase database, String bookPath) {
		// A null bookPath cannot be bound, so it is reported as not stored. In upsertBooks, this
		// makes a book with a null path count as unstored by path.
		try {
			// count(*) always returns one row. Failures here go only to printStackTrace and are not written
			// to FileLogger; they count as "not stored".
			String query = "SELECT count(*) FROM " + tableName + " WHERE (bookPath=? or bookPath=?)";
			String[] args = { bookPath, FileUtil.getAlternatePath(bookPath)};
			Cursor cursor = database.rawQuery(query, args);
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
	 * Loads the first row with this bookId into a new BookInfo with its ChapterInfo. It returns
	 * null when no row matches or reading fails. It takes both the static lock and the helper's
	 * read side, and the finally releases them in reverse order. bookPath and username are not
	 * copied into the result, while queryBookByPath does copy bookPath.
	 */
	public BookInfo queryBookById(String bookId) {
		BookDatabaseHelper.lockDatabase();
		try {
			BookDatabaseHelper.getInstance().acquireReading();
			String query = "SELECT * FROM " + tableName + " WHERE bookId=?";
			String[] args = { bookId };
			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				// A failing rawQuery is only printed here, not logged. cursor then stays null, and
				// the method returns null.
				cursor = database.rawQuery(query, args);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			if (cursor != null && cursor.moveToFirst()) {
				BookInfo bookInfo = new BookInfo();
				ChapterInfo chapterInfo = new ChapterInfo();
				bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
				bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
				bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
				// Boolean.valueOf gives true only for "true" in any letter case. null, "" and
				// "false" all give false.
				bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
				chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
				// The value is read crosswise, matching the writers: column chapterId holds the
				// value written from getChapterNum. trim drops surrounding spaces. A null or
				// non-numeric value throws, and the outer catch makes the whole lookup return
				// null.
				chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
				bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
				bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
				bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
				bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
				bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
				// offset, totalSize, chapterTotalSize, chapterAbsoluteOffset, position and
				// folderId are parsed as int from their text. A NULL column gives a null string,
				// which Integer.valueOf rejects, so the lookup ends with null.
				// chapterAbsoluteOffset, stored as twice the chapter offset, fills
				// ChapterInfo.setBookOffset.
				chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
				bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
				bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
				bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
				bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
				chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
				bookInfo.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
				String bookDownloadSize = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
				// The download fields may be blank. A null or "" value becomes 0, 0, false or
				// false, and any other text is trimmed before parsing, so " 42 " becomes 42.
				if (bookDownloadSize != null && bookDownloadSize.length() != 0) {
					bookInfo.setBookDownloadSize(Long.valueOf(bookDownloadSize.trim()));
				} else {
					bookInfo.setBookDownloadSize(0L);
				}
				String bookDownloadPercent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
				if (bookDownloadPercent != null && bookDownloadPercent.length() != 0) {
					bookInfo.setBookDownloadPercent(Integer.valueOf(bookDownloadPercent.trim()));
				} else {
					bookInfo.setBookDownloadPercent(0);
				}
				String isDownLoadFinish = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
				if (isDownLoadFinish != null && isDownLoadFinish.length() != 0) {
					bookInfo.setDownloadFinishFlag(Boolean.valueOf(isDownLoadFinish.trim()));
				} else {
					bookInfo.setDownloadFinishFlag(false);
				}
				String isSerialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
				if (isSerialDownload != null && isSerialDownload.length() != 0) {
					bookInfo.setSerialDownloadFlag(Boolean.valueOf(isSerialDownload.trim()));
				} else {
					bookInfo.setSerialDownloadFlag(false);
				}
				// Column chapterNum holds the value written from getChapterId, so it is read back
				// into setChapterId.
				chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
				bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
				bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
				bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
				bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
				// canRead is the only field that tolerates bad text: a null or non-numeric value
				// becomes 0 instead of ending the lookup.
				try {
					bookInfo.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
				} catch (NumberFormatException e) {
					bookInfo.setCanRead(0);
				}
				bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
				// The cursor is closed before returning. The else branch closes a cursor that had
				// no rows.
				cursor.close();
				bookInfo.setChapterInfo(chapterInfo);
				return bookInfo;
			} else if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				BookDatabaseHelper.getInstance().releaseReading();
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
		return null;
	}
	
	/**
	 * Uses the same mapping as queryBookById, but finds the row by the path or its alternate form
	 * and also copies bookPath back. It holds only the helper's read side. If rows exist under
	 * both spellings, the query has no ORDER BY, so whichever row SQLite returns first is used.
	 */
	public BookInfo queryBookByPath(String bookPath) {
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			String query = "SELECT * FROM " + tableName + " WHERE (bookPath=? or bookPath=?)";
			String[] args = { bookPath, FileUtil.getAlternatePath(bookPath)};
			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, args);
			} catch (Exception e) {
				// A failing rawQuery is only printed. cursor stays null, and the method returns
				// null.
				e.printStackTrace();
			} 
			if (cursor != null && cursor.moveToFirst()) {
				BookInfo bookInfo = new BookInfo();
				ChapterInfo chapterInfo = new ChapterInfo();
				bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
				bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
				bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
				bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
				chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
				chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
				bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
				bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
				bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
				bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
				bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
				chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
				bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
				bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
				bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
				bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
				chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
				bookInfo.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
				String bookDownloadSize = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
				if (bookDownloadSize != null && bookDownloadSize.length() != 0) {
					bookInfo.setBookDownloadSize(Long.valueOf(bookDownloadSize.trim()));
				} else {
					bookInfo.setBookDownloadSize(0L);
				}
				String bookDownloadPercent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
				if (bookDownloadPercent != null && bookDownloadPercent.length() != 0) {
					bookInfo.setBookDownloadPercent(Integer.valueOf(bookDownloadPercent.trim()));
				} else {
					bookInfo.setBookDownloadPercent(0);
				}
				String isDownLoadFinish = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
				if (isDownLoadFinish != null && isDownLoadFinish.length() != 0) {
					bookInfo.setDownloadFinishFlag(Boolean.valueOf(isDownLoadFinish.trim()));
				} else {
					bookInfo.setDownloadFinishFlag(false);
				}
				String isSerialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
				if (isSerialDownload != null && isSerialDownload.length() != 0) {
					bookInfo.setSerialDownloadFlag(Boolean.valueOf(isSerialDownload.trim()));
				} else {
					bookInfo.setSerialDownloadFlag(false);
				}
				chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
				bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
				bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
				bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
				bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
				try {
					bookInfo.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
				} catch (NumberFormatException e) {
					bookInfo.setCanRead(0);
				}
				bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
				// Copies the stored spelling, which may be the alternate form rather than the
				// argument.
				bookInfo.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
				cursor.close();
				bookInfo.setChapterInfo(chapterInfo);
				return bookInfo;
			} else if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return null;
	}
	
	/**
	 * Passes null, so queryAllBooks opens the helper's readable database itself.
	 */
	public List<BookInfo> getAllBooks() {
		return queryAllBooks(null);
	}
	
	/**
	 * Loads every row, newest time first, each with its ChapterInfo and bookPath. A failing
	 * rawQuery yields an empty list. A failure while reading any row returns null and drops the
	 * rows already built. A database supplied by the caller is used as it is and is not released.
	 */
	public List<BookInfo> queryAllBooks(SQLiteDatabase database) {
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			List<BookInfo> books = new ArrayList<BookInfo>();
			// time is compared as text (see columnDefinitions), so the order follows the
			// characters rather than the numbers, unless all values have the same length.
			String query = "SELECT * FROM " + tableName + " order by time desc";
			SQLiteDatabase localDB = database;
			if(localDB == null) {
				localDB = BookDatabaseHelper.getInstance().getReadableDatabase();
			}
			Cursor cursor = null;
			try {
				cursor = localDB.rawQuery(query, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				// On an empty cursor, moveToFirst fails and leaves the position equal to the
				// count, 0, so the loop body never runs. moveToNext past the last row also stops
				// at the count, which ends the loop.
				cursor.moveToFirst();
				while (!(cursor.getPosition() == cursor.getCount())) {
					BookInfo bookInfo = new BookInfo();
					ChapterInfo chapterInfo = new ChapterInfo();
					bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
					bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
					bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
					bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
					chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
					chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
					bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
					bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
					bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
					bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
					bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
					chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
					bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
					bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
					bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
					bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
					chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
					bookInfo.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
					String bookDownloadSize = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
					if (bookDownloadSize != null && bookDownloadSize.length() != 0) {
						bookInfo.setBookDownloadSize(Long.valueOf(bookDownloadSize.trim()));
					} else {
						bookInfo.setBookDownloadSize(0L);
					}
					String bookDownloadPercent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
					if (bookDownloadPercent != null && bookDownloadPercent.length() != 0) {
						bookInfo.setBookDownloadPercent(Integer.valueOf(bookDownloadPercent.trim()));
					} else {
						bookInfo.setBookDownloadPercent(0);
					}
					String isDownLoadFinish = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
					if (isDownLoadFinish != null && isDownLoadFinish.length() != 0) {
						bookInfo.setDownloadFinishFlag(Boolean.valueOf(isDownLoadFinish.trim()));
					} else {
						bookInfo.setDownloadFinishFlag(false);
					}
					String isSerialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
					if (isSerialDownload != null && isSerialDownload.length() != 0) {
						bookInfo.setSerialDownloadFlag(Boolean.valueOf(isSerialDownload.trim()));
					} else {
						bookInfo.setSerialDownloadFlag(false);
					}
					chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
					bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
					bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
					bookInfo.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
					bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
					bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
					bookInfo.setChapterInfo(chapterInfo);
					// Here canRead is read with getInt instead of being parsed from text, so this
					// loop has no NumberFormatException fallback for it.
					bookInfo.setCanRead(cursor.getInt(cursor.getColumnIndex("canRead")));
					bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
					books.add(bookInfo);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return books;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return null;
	}
	
	
	/**
	 * Returns the rows that have no path, ordered by position, and when time is given, only those
	 * whose time is greater than it. A null or empty time drops the time filter. For example, with
	 * time "20", the text comparison lets "3" through and excludes "100".
	 */
	public List<BookInfo> queryNoPathBooksSince(String time) {
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			List<BookInfo> books = new ArrayList<BookInfo>();

			String query;
			String[] args = null;
			if (!TextUtils.isEmpty(time)) {
				// A null bookPath and an empty one both count as having no path, in line with
				// TextUtils.isEmpty in the writers.
				query = "select * from " + tableName + " where time >? and ( bookPath is null or bookPath='') order by position asc ";
				args = new String[] { time };
			} else {
				query = "select * from " + tableName + " where ( bookPath is null or bookPath='') order by position asc ";
			}

			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On a failed query, cursor is null and an empty list is returned rather than null.
			if (cursor != null) {
				cursor.moveToFirst();
				while (!(cursor.getPosition() == cursor.getCount())) {
					BookInfo bookInfo = new BookInfo();
					ChapterInfo chapterInfo = new ChapterInfo();
					bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
					bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
					bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
					bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
					chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
					chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
					bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
					bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
					bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
					bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
					bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
					chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
					bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
					bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
					bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
					bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
					chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
					bookInfo.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
					String bookDownloadSize = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
					if (bookDownloadSize != null && bookDownloadSize.length() != 0) {
						bookInfo.setBookDownloadSize(Long.valueOf(bookDownloadSize.trim()));
					} else {
						bookInfo.setBookDownloadSize(0L);
					}
					String bookDownloadPercent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
					if (bookDownloadPercent != null && bookDownloadPercent.length() != 0) {
						bookInfo.setBookDownloadPercent(Integer.valueOf(bookDownloadPercent.trim()));
					} else {
						bookInfo.setBookDownloadPercent(0);
					}
					String isDownLoadFinish = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
					if (isDownLoadFinish != null && isDownLoadFinish.length() != 0) {
						bookInfo.setDownloadFinishFlag(Boolean.valueOf(isDownLoadFinish.trim()));
					} else {
						bookInfo.setDownloadFinishFlag(false);
					}
					String isSerialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
					if (isSerialDownload != null && isSerialDownload.length() != 0) {
						bookInfo.setSerialDownloadFlag(Boolean.valueOf(isSerialDownload.trim()));
					} else {
						bookInfo.setSerialDownloadFlag(false);
					}
					chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
					bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
					bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
					bookInfo.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
					bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
					bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
					bookInfo.setChapterInfo(chapterInfo);
					try {
						bookInfo.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
					} catch (NumberFormatException e) {
						bookInfo.setCanRead(0);
					}
					bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
					books.add(bookInfo);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return books;
		} catch (Exception e) {
			// Reached when a row fails to parse. The rows already read are dropped, and null is
			// returned.
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return null;
	}
	
	/**
	 * Loads every row from the caller's database, together with its username, placing rows of the
	 * current user or the admin first (see the ordering note below). It takes neither the lock nor
	 * the read side and leaves the database open. Read errors are logged and make it return null.
	 */
	public List<BookInfo> queryBooksOrderedByUsername(SQLiteDatabase database) {
		try {
			BookInfo bookInfo;
			ChapterInfo chapterInfo;
			// defaultUser may be null here. Only its binding below is replaced, not this variable.
			String defaultUser = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
			List<BookInfo> books = new ArrayList<BookInfo>();
			
			// The CASE gives rows owned by the current user or adminUser the integer key 1 and
			// every other row its username text. SQLite sorts integers before text, so those rows
			// come first, the rest follow by username, and position breaks ties. A null
			// defaultUser is bound as adminUser, since rawQuery cannot bind a null argument.
			String query = "SELECT * FROM " 
					+ tableName 
					+ " order by case when username is ? or username is ? then 1 "
					+ " else username end , position asc ";
			
			String[] args = { defaultUser != null ? defaultUser : BookDatabaseHelper.adminUser, BookDatabaseHelper.adminUser};
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				cursor.moveToFirst();
				while (!(cursor.getPosition() == cursor.getCount())) {
					bookInfo = new BookInfo();
					chapterInfo = new ChapterInfo();
					bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
					bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
					bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
					bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
					chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
					chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
					bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
					bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
					bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
					bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
					bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
					chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
					bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
					bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
					bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
					bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
					chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
					bookInfo.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
					// This is the only reader that copies username into the BookInfo.
					bookInfo.setUserName(cursor.getString(cursor.getColumnIndex("username")));
					String bookDownloadSize = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
					if (bookDownloadSize != null && bookDownloadSize.length() != 0) {
						bookInfo.setBookDownloadSize(Long.valueOf(bookDownloadSize.trim()));
					} else {
						bookInfo.setBookDownloadSize(0L);
					}
					String bookDownloadPercent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
					if (bookDownloadPercent != null && bookDownloadPercent.length() != 0) {
						bookInfo.setBookDownloadPercent(Integer.valueOf(bookDownloadPercent.trim()));
					} else {
						bookInfo.setBookDownloadPercent(0);
					}
					String isDownLoadFinish = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
					if (isDownLoadFinish != null && isDownLoadFinish.length() != 0) {
						bookInfo.setDownloadFinishFlag(Boolean.valueOf(isDownLoadFinish.trim()));
					} else {
						bookInfo.setDownloadFinishFlag(false);
					}
					String isSerialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
					if (isSerialDownload != null && isSerialDownload.length() != 0) {
						bookInfo.setSerialDownloadFlag(Boolean.valueOf(isSerialDownload.trim()));
					} else {
						bookInfo.setSerialDownloadFlag(false);
					}
					chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
					bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
					bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
					bookInfo.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
					bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
					bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
					bookInfo.setChapterInfo(chapterInfo);
					try {
						bookInfo.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
					} catch (NumberFormatException e) {
						bookInfo.setCanRead(0);
					}
					bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
					books.add(bookInfo);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return books;
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Loads every row ordered by position ascending, with the same mapping and failure handling as
	 * queryNoPathBooksSince but no filter. Rows that share a position come back in whatever order
	 * SQLite chooses.
	 */
	public List<BookInfo> queryBooksByPosition() {
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			BookInfo bookInfo;
			ChapterInfo chapterInfo;
			List<BookInfo> books = new ArrayList<BookInfo>();
			
			String query = "SELECT * FROM " 
					+ tableName 
					+ " order by position asc ";
			
			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				cursor.moveToFirst();
				while (!(cursor.getPosition() == cursor.getCount())) {
					bookInfo = new BookInfo();
					chapterInfo = new ChapterInfo();
					bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
					bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
					bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
					bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
					chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
					chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
					bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
					bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
					bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
					bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
					bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
					chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
					bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
					bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
					bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
					bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
					chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
					bookInfo.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
					String bookDownloadSize = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
					if (bookDownloadSize != null && bookDownloadSize.length() != 0) {
						bookInfo.setBookDownloadSize(Long.valueOf(bookDownloadSize.trim()));
					} else {
						bookInfo.setBookDownloadSize(0L);
					}
					String bookDownloadPercent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
					if (bookDownloadPercent != null && bookDownloadPercent.length() != 0) {
						bookInfo.setBookDownloadPercent(Integer.valueOf(bookDownloadPercent.trim()));
					} else {
						bookInfo.setBookDownloadPercent(0);
					}
					String isDownLoadFinish = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
					if (isDownLoadFinish != null && isDownLoadFinish.length() != 0) {
						bookInfo.setDownloadFinishFlag(Boolean.valueOf(isDownLoadFinish.trim()));
					} else {
						bookInfo.setDownloadFinishFlag(false);
					}
					String isSerialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
					if (isSerialDownload != null && isSerialDownload.length() != 0) {
						bookInfo.setSerialDownloadFlag(Boolean.valueOf(isSerialDownload.trim()));
					} else {
						bookInfo.setSerialDownloadFlag(false);
					}
					chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
					bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
					bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
					bookInfo.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
					bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
					bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
					bookInfo.setChapterInfo(chapterInfo);
					try {
						bookInfo.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
					} catch (NumberFormatException e) {
						bookInfo.setCanRead(0);
					}
					bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
					books.add(bookInfo);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return books;
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return null;
	}
	
	/**
	 * If no row has position 0, the cursor is closed and the method returns null.
	 */
	public BookInfo queryFirstBook() {
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			// position is an integer column, so the literal 0 matches rows stored as 0. If several
			// rows qualify, the first one returned is used.
			String query = "SELECT * FROM " + tableName + " WHERE position=0";
			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			BookInfo bookInfo = null;
			try {
				cursor = database.rawQuery(query, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse failure while filling the fields jumps to the catch, which logs the error
			// and returns null, the same result as finding no row.
			if (cursor != null && cursor.moveToFirst()) {
				bookInfo = new BookInfo();
				ChapterInfo chapterInfo = new ChapterInfo();
				bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
				bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
				bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
				bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
				chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
				chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
				bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
				bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
				bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
				bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
				bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
				chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
				bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
				bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
				bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
				bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
				chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
				bookInfo.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
				String bookDownloadSize = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
				if (bookDownloadSize != null && bookDownloadSize.length() != 0) {
					bookInfo.setBookDownloadSize(Long.valueOf(bookDownloadSize.trim()));
				} else {
					bookInfo.setBookDownloadSize(0L);
				}
				String bookDownloadPercent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
				if (bookDownloadPercent != null && bookDownloadPercent.length() != 0) {
					bookInfo.setBookDownloadPercent(Integer.valueOf(bookDownloadPercent.trim()));
				} else {
					bookInfo.setBookDownloadPercent(0);
				}
				String isDownLoadFinish = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
				if (isDownLoadFinish != null && isDownLoadFinish.length() != 0) {
					bookInfo.setDownloadFinishFlag(Boolean.valueOf(isDownLoadFinish.trim()));
				} else {
					bookInfo.setDownloadFinishFlag(false);
				}
				String isSerialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
				if (isSerialDownload != null && isSerialDownload.length() != 0) {
					bookInfo.setSerialDownloadFlag(Boolean.valueOf(isSerialDownload.trim()));
				} else {
					bookInfo.setSerialDownloadFlag(false);
				}
				chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
				bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
				bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
				bookInfo.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
				bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
				bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
				bookInfo.setChapterInfo(chapterInfo);
				try {
					bookInfo.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
				} catch (NumberFormatException e) {
					bookInfo.setCanRead(0);
				}
				bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
				cursor.close();
			} else if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			return bookInfo;
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return null;
	}
	
	/**
	 * Scans rows in time desc order and returns the first one whose lineText and time are both
	 * non-empty. Null values are not skipped, because the check compares only with "". It returns
	 * null when no row qualifies or when reading fails.
	 */
	public BookInfo queryLatestReadBook() {
		BookDatabaseHelper.getInstance().acquireReading();
		try {
			String query = "SELECT * FROM " + tableName + " order by time desc";
			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, null);
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			}
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!(cursor.getPosition() == cursor.getCount())) {
					// Rows whose lineText or time is exactly "" are passed over with moveToNext.
					// The continue re-tests the loop condition, which ends once the position
					// reaches the count.
					if("".equals(cursor.getString(cursor.getColumnIndex("lineText")))
							|| "".equals(cursor.getString(cursor.getColumnIndex("time")))) {
						cursor.moveToNext();
						continue;
					}
					BookInfo bookInfo = new BookInfo();
					ChapterInfo chapterInfo = new ChapterInfo();
					bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
					bookInfo.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
					bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));
					bookInfo.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
					chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
					chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
					bookInfo.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));
					bookInfo.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));
					bookInfo.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));
					bookInfo.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
					bookInfo.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));
					chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));
					bookInfo.setBookTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSize"))));
					bookInfo.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterTotalSize"))));
					bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
					bookInfo.setBookCopyrightOwner(cursor.getString(cursor.getColumnIndex("bookCopyrightOwner")));
					chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
					chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
					bookInfo.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
					bookInfo.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
					bookInfo.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
					// Unlike the other readers, this one parses bookDownloadSize directly as an
					// int with no blank check. A null, empty or non-numeric value throws, and the
					// method then returns null without trying later rows. The download URL,
					// percent and flags are not loaded here.
					bookInfo.setBookDownloadSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("bookDownloadSize"))).intValue());
					bookInfo.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
					bookInfo.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
					bookInfo.setChapterInfo(chapterInfo);
					try {
						bookInfo.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
					} catch (NumberFormatException e) {
						bookInfo.setCanRead(0);
					}
					bookInfo.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
					// The first qualifying row ends the scan, and the cursor is closed before
					// returning.
					cursor.close();
					return bookInfo;
				}
				cursor.close();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return null;
	}
	
	/**
	 * Collects every non-empty bookPath in the table, in no defined order because the query has no
	 * ORDER BY, and keeps duplicates. The list is returned even after an error, holding whatever
	 * was added so far, so it is never null.
	 */
	public List<String> getAllBookPaths() {
		Cursor cursor = null;
		BookDatabaseHelper.getInstance().acquireReading();
		List<String> paths = new ArrayList<String>();
		try {
			String query = "SELECT bookPath FROM " + tableName;
			SQLiteDatabase database = BookDatabaseHelper.getInstance().getReadableDatabase();
			try {
				cursor = database.rawQuery(query, null);
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			}
			// A failed query leaves cursor null, and the list stays empty.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!(cursor.getPosition() == cursor.getCount())) {
					String bookPath = new String();
					bookPath = cursor.getString(0);
					if(!TextUtils.isEmpty(bookPath)) {
						paths.add(bookPath);
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			BookDatabaseHelper.getInstance().releaseReading();
		}
		return paths;
	}
	
	/**
	 * Deletes every row with exactly this bookId, in its own transaction under the static lock. An
	 * id that is not stored deletes nothing and raises no error.
	 */
	public void deleteBookById(String bookId) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase database = null;
		try {
			String query = "DELETE FROM " + tableName + " WHERE bookId=? ";
			Object[] args = { bookId };
			database = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(database);
			try {
				database.execSQL(query, args);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}

	/**
	 * Deletes rows whose bookPath equals the argument exactly. Unlike hasBookPath and
	 * queryBookByPath, it does not match the alternate path form, so a row stored under that form
	 * stays.
	 */
	public void deleteBookByPath(String queryPath) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase database = null;
		try {
			String query = "DELETE FROM " + tableName + " WHERE bookPath=?";
			Object[] args = { queryPath };
			database = BookDatabaseHelper.getInstance().getWritableDatabase();
			BookDatabaseHelper.beginTransaction(database);
			try {
				database.execSQL(query, args);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}
	
	/**
	 * Deletes all rows whose bookId appears in a comma-separated id string. The string is parsed
	 * by parseIdList, and the ids are bound as arguments. For example, "'a', b" becomes the list
	 * a, b and a bookId in (?,?) condition with those two values bound.
	 */
	public void deleteBooksByIds(String queryIds) {
		BookDatabaseHelper.lockDatabase();
		SQLiteDatabase database = null;
		try {
			List<String> ids = parseIdList(queryIds);
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < ids.size(); i++) {
				if (i > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
			}
			// A null or blank id string gives an empty list and IN (), which SQLite accepts and
			// which deletes nothing.
			String query = String.format("DELETE FROM " + tableName + " WHERE bookId in (%1$s)", placeholders.toString());
			Object[] args = ids.toArray();
			database = BookDatabaseHelper.getInstance().getWritableDatabase();
			try {
				BookDatabaseHelper.beginTransaction(database);
				database.execSQL(query, args);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}
	
	/**
	 * Splits an id list into values, skipping commas and whitespace between items. An item that
	 * starts with ' or " runs to the matching quote, where a doubled quote stands for one quote
	 * character, and a missing closing quote takes the rest of the string. An unquoted item runs
	 * to the next comma and is trimmed. For example, 'O''B', 12 ,"x" gives O'B, 12 and x. A null
	 * input gives an empty list.
	 */
	private static List<String> parseIdList(String ids) {
		List<String> result = new ArrayList<String>();
		if (ids == null) {
			return result;
		}
		int i = 0;
		int n = ids.length();
		while (i < n) {
			char c = ids.charAt(i);
			if (c == ',' || Character.isWhitespace(c)) {
				i++;
				continue;
			}
			StringBuilder sb = new StringBuilder();
			// Only the quote that opened the item can close it, so the other kind is plain text
			// inside: "it's" yields it's.
			if (c == '\'' || c == '"') {
				i++;
				while (i < n) {
					char d = ids.charAt(i++);
					if (d == c) {
						// A doubled quote is kept as one quote character, and a single quote ends
						// the item.
						if (i < n && ids.charAt(i) == c) {
							sb.append(c);
							i++;
						} else {
							break;
						}
					} else {
						sb.append(d);
					}
				}
				// Added even when empty, so '' yields an empty-string id, which then matches only
				// rows with an empty bookId.
				result.add(sb.toString());
			} else {
				// Unquoted items cannot contain commas. Whitespace inside, as in a b, stays part
				// of the id, and only the ends are trimmed.
				while (i < n && ids.charAt(i) != ',') {
					sb.append(ids.charAt(i++));
				}
				result.add(sb.toString().trim());
			}
		}
		return result;
	}
	
	/**
	 * Empties the whole table on the caller's database under the static lock, in one transaction.
	 * Afterwards it passes that same database to releaseDatabase, whereas insertBooks and
	 * insertBooksWithDefaultUser leave the caller's database alone.
	 */
	public void deleteAllBooks(SQLiteDatabase database) {
		BookDatabaseHelper.lockDatabase();
		try {
			String query = "DELETE FROM " + tableName;
			BookDatabaseHelper.beginTransaction(database);
			try {
				database.execSQL(query);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				FileLogger.logException(e);
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(database);
			} finally {
				BookDatabaseHelper.unlockDatabase();
			}
		}
	}

	/**
	 * Hands the database to BookDatabaseHelper.closeDatabase. Most locked writers here call it in
	 * a finally before unlocking, possibly with null when getWritableDatabase failed.
	 * insertBooksWithDefaultUser does not call it.
	 */
	public void releaseDatabase(SQLiteDatabase database) {
		BookDatabaseHelper.getInstance().closeDatabase(database);
	}
}
