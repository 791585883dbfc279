package com.tallatix.android.model;

public class BookAdInfo extends BookShelfItemInfo {
	private String name;
	
	/** A fresh entry for the shelf's ad slot, with no ad yet. */
	public static BookAdInfo getDefaultAdInfo() {
		return new BookAdInfo();
	}
	
	/** Copies from's ad into to, the entry already on the shelf. */
	public static void copyAdInfo(BookAdInfo to, BookAdInfo from) {
		to.name = from.name;
	}
	
	public String getName() {
		return name;
	}
}
