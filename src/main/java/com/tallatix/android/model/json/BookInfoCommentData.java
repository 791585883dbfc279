/*
 * One page of comments, plus hasNext, which defaults to false.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class BookInfoCommentData {
	private List<CommentInfo> commentList;
	private boolean hasNext;

	public List<CommentInfo> getCommentList() {
		return commentList;
	}

	public boolean isHasNext() {
		return hasNext;
	}
}
