/*
 * One entry with an int type, an info text and a url, each read-only.
 */
package com.tallatix.android.model.json;

public class RechargeMainInfo {
	private int type;
	private String infotext;
	private String url;

	public int getType() {
		return type;
	}

	public String getInfotext() {
		return infotext;
	}

	public String getUrl() {
		return url;
	}
}
