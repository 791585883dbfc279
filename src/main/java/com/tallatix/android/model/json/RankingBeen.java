/*
 * Read-only row of eight strings describing a book: id, title, authors, category, cover image,
 * intro, character count and score.
 */
package com.tallatix.android.model.json;

public class RankingBeen {
	private String id;
	private String title;
	private String authors;
	private String categoryName;
	private String coverImage;
	private String intro;
	/**
	 * The character count is kept as a string, not a number.
	 */
	private String numOfChars;
	/**
	 * Spelled scroe, and read back under that name through getScroe.
	 */
	private String scroe;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthors() {
		return authors;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getIntro() {
		return intro;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public String getScroe() {
		return scroe;
	}
}
