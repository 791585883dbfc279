/*
 * Read-only title and URL strings of one notice message.
 */
package com.tallatix.android.model.json.result;

public class NoticeMessage {
	private String msTitle;
	private String msUrl;

	public String getMsTitle() {
		return msTitle;
	}

	public String getMsUrl() {
		return msUrl;
	}
}
