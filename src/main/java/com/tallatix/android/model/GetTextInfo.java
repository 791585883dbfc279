/*
 * Mutable parameter object holding a book, a chapter and three booleans, each with a getter and
 * setter that store values unchanged. The booleans start false and both references start null, so
 * any reference left unset reads back as null.
 */
package com.tallatix.android.model;

public class GetTextInfo {
	private BookInfo bookInfo;
	private ChapterInfo chapterInfo;
	private boolean composeDir;
	private boolean isNextChapter;
	private boolean isFinishActivity;

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public void setBookInfo(BookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}

	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	public boolean getComposeDir() {
		return composeDir;
	}
	
	public void setComposeDir(boolean composeDir) {
		this.composeDir = composeDir;
	}
	
	public boolean getIsNextChapter() {
		return isNextChapter;
	}
	
	public void setIsNextChapter(boolean isNextChapter) {
		this.isNextChapter = isNextChapter;
	}
	
	public boolean getIsFinishActivity() {
		return isFinishActivity;
	}
	
	public void setIsFinishActivity(boolean isFinishActivity) {
		this.isFinishActivity = isFinishActivity;
	}
}
