/*
 * Read-only promotion entry with an id, a message and a link, all null until filled reflectively.
 */
package com.tallatix.android.model;

public class Promotions {
	private String id;
	private String message;
	private String promotionsLink;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getPromotionsLink() {
		return promotionsLink;
	}
}
