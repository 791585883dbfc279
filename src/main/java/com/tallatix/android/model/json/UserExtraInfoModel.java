/*
 * Read-only extra user state: a login flag, an attendance count, a growth level, a grow dialog
 * flag and a long user id.
 */
package com.tallatix.android.model.json;

public class UserExtraInfoModel {
	private boolean login;
	private int attendanceNum;
	private int growUpLev;
	/**
	 * Kept as an int, not a boolean.
	 */
	private int showGrowDialog;
	private long userId;

	public boolean isLogin() {
		return login;
	}

	public int getAttendanceNum() {
		return attendanceNum;
	}

	public int getGrowUpLev() {
		return growUpLev;
	}

	public int getShowGrowDialog() {
		return showGrowDialog;
	}

	public long getUserId() {
		return userId;
	}
}
