/*
 * Read-only holder of one image URL string, null until filled from outside.
 */
package com.tallatix.android.model.json.result;

public class DailyOperation {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
