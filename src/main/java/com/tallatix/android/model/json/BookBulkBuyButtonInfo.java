/*
 * Read-only bulk-buy option with an int buy type, a string type, and main and superscript texts.
 */
package com.tallatix.android.model.json;

public class BookBulkBuyButtonInfo {
	private int buyType;
	private String type;
	private String text;
	private String supText;

	public int getBuyType() {
		return buyType;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getSupText() {
		return supText;
	}
}
