/*
 * One category tag with id, name, image and info strings; the id is a string, not a number.
 */
package com.tallatix.android.model.json;

public class TagBean {
	private String categoryId;
	private String categoryName;
	private String image;
	private String info;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getImage() {
		return image;
	}

	public String getInfo() {
		return info;
	}
}
