/*
 * One level row: an image path, an int exp that defaults to 0, and a privilege string.
 */
package com.tallatix.android.model.json.result;

public class RankVipResultInfo {
	private String levelImgPath;
	private int exp;
	private String privilege;

	public String getLevelImgPath() {
		return levelImgPath;
	}

	public int getExp() {
		return exp;
	}

	public String getPrivilege() {
		return privilege;
	}
}
