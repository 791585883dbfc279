/*
 * Read-only push entry of five strings: type, time, title, info text and URL. The time is kept as
 * text and is not parsed.
 */
package com.tallatix.android.model;

public class PushInfo {
	private String pushType;
	private String pushTime;
	private String pushTitle;
	private String pushInfo;
	private String pushUrl;

	public String getPushType() {
		return pushType;
	}

	public String getPushTime() {
		return pushTime;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public String getPushInfo() {
		return pushInfo;
	}

	public String getPushUrl() {
		return pushUrl;
	}
}
