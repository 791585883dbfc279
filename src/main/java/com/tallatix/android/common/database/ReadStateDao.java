/*
 * Supplies only the name and column list of the read-state table; chapterNum is text, as in
 * t_chapter.
 */
package com.tallatix.android.common.database;

/**
 * 章节可读状态表；数据库只建此表
 */
public class ReadStateDao {

	public static String tableName = "t_readstate";

	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "bookId varchar(200),"
			+ "chapterNum varchar(200),"
			+ "canRead integer(2) NOT NULL DEFAULT 0,"
			+ "username varchar(200)";
}
