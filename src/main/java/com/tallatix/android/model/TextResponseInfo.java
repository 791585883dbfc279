/*
 * Reply to a text request carrying status, book, chapter, ad ID and URLs, a clean-AD flag, the
 * neighbouring chapter IDs and book-end text. Only the status, book and chapter can be replaced
 * after parsing; every other field is read-only.
 */
package com.tallatix.android.model;

public class TextResponseInfo {
	private ResponseInfo responseInfo;
	private BookInfo bookInfo;
	private ChapterInfo chapterInfo;
	private String adID;
	private String chapterPreAdURL;
	private String chapterEndAdURL;
	/**
	 * Read through getIsCleanAD; defaults to false when not filled.
	 */
	private boolean isCleanAD;
	/**
	 * The next and previous chapter IDs each stay null when not filled.
	 */
	private String nextChapterID;
	private String preChapterID;
	private String bookEndInfo;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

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

	public String getAdID() {
		return adID;
	}

	public String getChapterPreAdURL() {
		return chapterPreAdURL;
	}

	public String getChapterEndAdURL() {
		return chapterEndAdURL;
	}

	public boolean getIsCleanAD() {
		return isCleanAD;
	}

	public String getNextChapterID() {
		return nextChapterID;
	}

	public String getPreChapterID() {
		return preChapterID;
	}

	public String getBookEndInfo() {
		return bookEndInfo;
	}
}
