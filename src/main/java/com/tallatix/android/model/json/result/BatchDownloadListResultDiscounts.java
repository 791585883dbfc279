/*
 * Read-only pair of a chapter count and a discount value; no method sets either field.
 */
package com.tallatix.android.model.json.result;

public class BatchDownloadListResultDiscounts {
	private int chapterCount;
	private int discountValue;

	public int getChapterCount() {
		return chapterCount;
	}

	public int getDiscountValue() {
		return discountValue;
	}
}
