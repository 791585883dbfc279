/*
 * Read-only book summary for a category list: id, title, authors, cover, intro, an int limitFree,
 * character count and reading rate as strings, two category names and a URL.
 */
package com.tallatix.android.model.json;

public class CategoryBookBean {
	private String bookId;
	private String title;
	private String authors;
	private String coverImage;
	private String intro;
	private int limitFree;
	private String numOfChars;
	private String readingRate;
	private String secondCategory;
	private String thirdCategory;
	private String url;

	public String getBookId() {
		return bookId;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthors() {
		return authors;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getIntro() {
		return intro;
	}

	public int getLimitFree() {
		return limitFree;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public String getReadingRate() {
		return readingRate;
	}

	public String getSecondCategory() {
		return secondCategory;
	}

	public String getThirdCategory() {
		return thirdCategory;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * Null, empty and whitespace-only authors all count as empty: "  " gives true, while " Lu "
	 * gives false.
	 */
	public boolean isAuthorsEmpty() {
		return authors == null || authors.trim().length() == 0;
	}
}
