/*
 * Carries a user space map plus three URLs, which are stored raw and converted by
 * AppUtils2.toAbsoluteUrlTrimmed on every read.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.AppUtils2;

public class UserSpaceData {

	private UserSpaceMap userMap;
	private String medalsUrl;
	private String myCommentsUrl;
	private String myFavoriteUrl;
	
	public String getMedalsUrl() {
		return AppUtils2.toAbsoluteUrlTrimmed(medalsUrl);
	}
	public void setMedalsUrl(String medalsUrl) {
		this.medalsUrl = medalsUrl;
	}
	public String getMyCommentsUrl() {
		return AppUtils2.toAbsoluteUrlTrimmed(myCommentsUrl);
	}
	public void setMyCommentsUrl(String myCommentsUrl) {
		this.myCommentsUrl = myCommentsUrl;
	}
	public String getMyFavoriteUrl() {
		return AppUtils2.toAbsoluteUrlTrimmed(myFavoriteUrl);
	}
	public void setMyFavoriteUrl(String myFavoriteUrl) {
		this.myFavoriteUrl = myFavoriteUrl;
	}
	public UserSpaceMap getUserMap() {
		return userMap;
	}
	public void setUserMap(UserSpaceMap userMap) {
		this.userMap = userMap;
	}
	
	
	
	/**
	 * Has no setter and defaults to 0, which is not the value 100 that the comment below treats as
	 * OK, so an unfilled instance never reads as OK.
	 */
	private int code;
	
	/** The reply's status code (100 = OK). */
	public int getCode() {
		return code;
	}
}
