/*
 * Request holder of seven int flags, each set by its own setter: book update, sendAt8, sendAt12,
 * sendAt18, activity, attendance and taquan expiry. None has a getter.
 */
package com.tallatix.android.model.json;

public class UploadBookUpdateInfo extends BaseBeen {
	/**
	 * Each flag stays 0 until its setter is called, since int fields default to zero.
	 */
	private int bookUpdateFlag;
	private int sendAt8;
	private int sendAt12;
	private int sendAt18;
	private int activityFlag;
	private int attendanceFlag;
	private int taquanExpireFlag;

	public void setBookUpdateFlag(int bookUpdateFlag) {
		this.bookUpdateFlag = bookUpdateFlag;
	}

	public void setSendAt8(int sendAt8) {
		this.sendAt8 = sendAt8;
	}

	public void setSendAt12(int sendAt12) {
		this.sendAt12 = sendAt12;
	}

	public void setSendAt18(int sendAt18) {
		this.sendAt18 = sendAt18;
	}

	public void setActivityFlag(int activityFlag) {
		this.activityFlag = activityFlag;
	}

	public void setAttendanceFlag(int attendanceFlag) {
		this.attendanceFlag = attendanceFlag;
	}

	public void setTaquanExpireFlag(int taquanExpireFlag) {
		this.taquanExpireFlag = taquanExpireFlag;
	}
}
