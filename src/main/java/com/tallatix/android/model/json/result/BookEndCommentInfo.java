/*
 * Holds a list of CommentInfo and a comment url, both returned as stored.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CommentInfo;
import java.util.List;

public class BookEndCommentInfo {
	private List<CommentInfo> commentList;
	private String commentUrl;

	public List<CommentInfo> getCommentList() {
		return commentList;
	}

	public String getCommentUrl() {
		return commentUrl;
	}
}
