/*
 * Read-only pair of a ResponseInfo and child comment text; having no setters, only reflection can
 * fill it.
 */
package com.tallatix.android.model;

public class BookCommentChildInfo {
	private ResponseInfo responseInfo;
	private String childCommentText;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public String getChildCommentText() {
		return childCommentText;
	}
}
