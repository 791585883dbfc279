/*
 * Read-only pair of a ResponseInfo and comment content; with no setters, only reflective parsing
 * fills it.
 */
package com.tallatix.android.model;

public class BookCommentInfo {
	private ResponseInfo responseInfo;
	private String content;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public String getContent() {
		return content;
	}
}
