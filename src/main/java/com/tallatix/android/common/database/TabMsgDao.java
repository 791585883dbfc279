package com.tallatix.android.common.database;

/**
 * 底部标签信息表，列与 TabInfo 对应；数据库只建此表
 */
public class TabMsgDao {

	public static String tableName = "t_tabmsg";

	/**
	 * lastFlushTime is the column the version 2 upgrade adds with ALTER TABLE.
	 */
	public static String columnDefinitions = "_id integer primary key autoincrement,"
			+ "tabId integer(11),"
			+ "title varchar(200),"
			+ "iconUrl varchar(200),"
			+ "selectedIconUrl varchar(200),"
			+ "tabPath varchar(200),"
			+ "tabUrl varchar(200),"
			+ "isFlushPage varchar(200),"
			+ "lastFlushTime varchar(200)";
}
