/*
 * Read-only reply pairing a ResponseInfo with a UserInfo, both null until filled.
 */
package com.tallatix.android.model;

public class BoundPhoneInfo {
	private ResponseInfo responseInfo;
	private UserInfo userInfo;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
