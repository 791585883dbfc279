/*
 * Detail record for a book: identity and author, a two-level category, comment and reading info,
 * the newest part, four prices and six boolean flags. Only id, title, authors and cover image have
 * setters, so those four can be overwritten after filling while the rest stay read-only. Counts
 * are mixed in type: bookPartsCount, newPartNum and the prices are ints, while comment count,
 * total view, reading rate, character count and the newest part's update date are strings.
 */
package com.tallatix.android.model.json.result;

public class BookInfoDetail {
	private String id;
	private String title;
	private String authors;
	private String coverImage;
	private String authorUrl;
	private int bookPartsCount;
	/**
	 * Category comes in two levels, categoryId with categoryName and categoryNextId with
	 * categoryNextName.
	 */
	private String categoryId;
	private String categoryName;
	private String categoryNextId;
	private String categoryNextName;
	private String commentCount;
	private String commentUrl;
	private String copyrightOwner;
	/**
	 * One of four urls here, with authorUrl, commentUrl and tipUrl.
	 */
	private String hbookDetailUrl;
	private String intro;
	private String newPartId;
	private int newPartNum;
	private String newPartTitle;
	private String newPartUpdateDate;
	private String numOfChars;
	/**
	 * Four separate int prices: onlyWholePrice, price, vipPrice and wholePrice; nothing here
	 * derives one from another.
	 */
	private int onlyWholePrice;
	private int price;
	private String readingRate;
	private String tipUrl;
	private String totalView;
	private int vipPrice;
	private int wholePrice;
	/**
	 * Boolean getters take the is prefix, so newPartIsCharge is read through isNewPartIsCharge.
	 */
	private boolean commentMore;
	private boolean free;
	private boolean newPartIsCharge;
	private boolean serial;
	private boolean special;
	private boolean whole;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getAuthorUrl() {
		return authorUrl;
	}

	public int getBookPartsCount() {
		return bookPartsCount;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryNextId() {
		return categoryNextId;
	}

	public String getCategoryNextName() {
		return categoryNextName;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getCommentUrl() {
		return commentUrl;
	}

	public String getCopyrightOwner() {
		return copyrightOwner;
	}

	public String getHbookDetailUrl() {
		return hbookDetailUrl;
	}

	public String getIntro() {
		return intro;
	}

	public String getNewPartId() {
		return newPartId;
	}

	public int getNewPartNum() {
		return newPartNum;
	}

	public String getNewPartTitle() {
		return newPartTitle;
	}

	public String getNewPartUpdateDate() {
		return newPartUpdateDate;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public int getOnlyWholePrice() {
		return onlyWholePrice;
	}

	public int getPrice() {
		return price;
	}

	public String getReadingRate() {
		return readingRate;
	}

	public String getTipUrl() {
		return tipUrl;
	}

	public String getTotalView() {
		return totalView;
	}

	public int getVipPrice() {
		return vipPrice;
	}

	public int getWholePrice() {
		return wholePrice;
	}

	public boolean isCommentMore() {
		return commentMore;
	}

	public boolean isFree() {
		return free;
	}

	public boolean isNewPartIsCharge() {
		return newPartIsCharge;
	}

	public boolean isSerial() {
		return serial;
	}

	public boolean isSpecial() {
		return special;
	}

	public boolean isWhole() {
		return whole;
	}
}
