package com.tallatix.android.model;

public class BookNewFolderInfo extends BookShelfItemInfo {
	/** Returns a new, empty entry on each call; getType reports it as TYPE_ADD_NEW_FOLDER. */
	public static BookNewFolderInfo getDefaultItem() {
		return new BookNewFolderInfo();
	}
}
