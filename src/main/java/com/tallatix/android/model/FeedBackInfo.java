package com.tallatix.android.model;

public class FeedBackInfo extends BookShelfItemInfo {
	/** Returns a new, empty entry on each call; getType reports it as TYPE_FEEDBACK. */
	public static FeedBackInfo getDefaultItem() {
		return new FeedBackInfo();
	}
}
