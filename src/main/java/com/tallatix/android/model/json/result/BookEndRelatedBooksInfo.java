/*
 * One related book list: id, two titles, a book count, cover image urls, a detail url, a favorites
 * count and a recommendation text.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class BookEndRelatedBooksInfo {
	private String id;
	private String title;
	private String bookTitle;
	/**
	 * Separate from bookCoverImageList; nothing here ties this count to that list's size.
	 */
	private int bookCount;
	private List<String> bookCoverImageList;
	private String detailUrl;
	private int favoritesCount;
	private String recommendation;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public int getBookCount() {
		return bookCount;
	}

	public List<String> getBookCoverImageList() {
		return bookCoverImageList;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public int getFavoritesCount() {
		return favoritesCount;
	}

	public String getRecommendation() {
		return recommendation;
	}
}
