/*
 * Read-only view of a user's space: nickname, image, status and completeness ints, a phone number,
 * a vip flag and level text, a growth level and three linked-account strings.
 */
package com.tallatix.android.model.json;

public class UserSpaceMap {
	private String nickName;
	private String userImage;
	private int userStatus;
	/**
	 * An int flag, not a boolean, read through getIsPerfect.
	 */
	private int isPerfect;
	private String cellPhone;
	private boolean vip;
	private String vipLevelString;
	/**
	 * An int here, while UserInfoModel keeps its growth level as a String.
	 */
	private int growUpLev;
	private String tecent_wx;
	private String tecent_qq;
	private String sina_weibo;

	public String getNickName() {
		return nickName;
	}

	public String getUserImage() {
		return userImage;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public int getIsPerfect() {
		return isPerfect;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public boolean isVip() {
		return vip;
	}

	public String getVipLevelString() {
		return vipLevelString;
	}

	public int getGrowUpLev() {
		return growUpLev;
	}

	public String getTecent_wx() {
		return tecent_wx;
	}

	public String getTecent_qq() {
		return tecent_qq;
	}

	public String getSina_weibo() {
		return sina_weibo;
	}
}
