/*
 * Read-only pair of a picture string and a link URL.
 */
package com.tallatix.android.model.json.result;

public class SearchOperate {
	private String picture;
	private String linkUrl;

	public String getPicture() {
		return picture;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
