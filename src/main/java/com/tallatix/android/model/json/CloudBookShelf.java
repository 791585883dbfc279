/*
 * Cloud shelf request and reply, carrying the whole shelf as one string field with a getter and
 * setter.
 */
package com.tallatix.android.model.json;

public class CloudBookShelf extends BaseBeen {
	private String cloudBookShelfList;

	public String getCloudBookShelfList() {
		return cloudBookShelfList;
	}

	public void setCloudBookShelfList(String cloudBookShelfList) {
		this.cloudBookShelfList = cloudBookShelfList;
	}
}
