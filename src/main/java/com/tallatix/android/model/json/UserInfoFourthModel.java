/*
 * Holds one long, the last unread message time, read-only.
 */
package com.tallatix.android.model.json;

public class UserInfoFourthModel {
	private long lastUnreadMessageTime;

	public long getLastUnreadMessageTime() {
		return lastUnreadMessageTime;
	}
}
