/*
 * Holds one community url string, read-only.
 */
package com.tallatix.android.model.json.result;

public class BookEndCommunityInfo {
	private String communityUrl;

	public String getCommunityUrl() {
		return communityUrl;
	}
}
