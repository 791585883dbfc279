/*
 * Read-only push payload naming a book by id and name, plus a chapter name and a chapter total
 * that defaults to 0.
 */
package com.tallatix.android.model;

public class PushBookUpdateInfo {
	private String bookId;
	private String bookName;
	private String chapterName;
	private int chapterTotalSize;

	public String getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getChapterTotalSize() {
		return chapterTotalSize;
	}
}
