/*
 * Gives each bookshelf entry a numeric view type, derived from its runtime class rather than from
 * a stored field.
 */
package com.tallatix.android.model;

public class BookShelfItemInfo {
	public static final int TYPE_BOOK = 1;
	public static final int TYPE_FOLDER = 2;
	public static final int TYPE_AD = 3;
	public static final int TYPE_NATIVE_BOOK = 5;
	public static final int TYPE_ADD_NEW_FOLDER = 6;
	public static final int TYPE_FEEDBACK = 7;
	public static final int TYPE_INTO_BOOKSTORE = 8;
	public static final int TYPE_BANNER = 9;

	/**
	 * Checks run in order and the first matching instanceof wins, so a subclass of a listed class
	 * gets that class's type. The base class and any unlisted subclass fall back to TYPE_BOOK.
	 */
	public int getType() {
		if (this instanceof BookInfo) {
			if (((BookInfo) this).isNativeBook()) {
				return TYPE_NATIVE_BOOK;
			}
			return TYPE_BOOK;
		}
		if (this instanceof BookShelfFolderInfo) {
			return TYPE_FOLDER;
		}
		if (this instanceof BookAdInfo) {
			return TYPE_AD;
		}
		if (this instanceof BookNewFolderInfo)
			return TYPE_ADD_NEW_FOLDER;
		if (this instanceof FeedBackInfo)
			return TYPE_FEEDBACK;
        if(this instanceof IntoBookStoreInfo)
            return TYPE_INTO_BOOKSTORE;
        if(this instanceof BookShelfBannerInfo)
            return TYPE_BANNER;
		return TYPE_BOOK;
	}
}
