/*
 * Share holder: the user fields are public and set directly, while the game ID and share-success
 * flag are read through getters. Both Integers may be null, and the one-argument constructor sets
 * only the flag.
 */
package com.tallatix.android.model;

public class GameShareInfo {
	public String userPlatID;
	public String userName;
	public String userHeadUrl;
	public String userImei;
	public String userCity;
	private Integer gameID;
	private Integer isShareSuccess;
	
	public GameShareInfo() {
	}
	
	public GameShareInfo(Integer isShareSuccess) {
		this.isShareSuccess = isShareSuccess;
	}
	
	public Integer getGameID() {
		return gameID;
	}
	
	public Integer getIsShareSuccess() {
		return isShareSuccess;
	}
}
