/*
 * Read-only user summary with login and vip flags, names, an image, several urls and balance text,
 * plus a growth level held as text.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class UserInfoModel {
	private boolean login;
	private String userImage;
	private String nickName;
	/**
	 * A separate name from nickName; both are kept.
	 */
	private String visitorNickName;
	private long userId;
	private String accountUrl;
	private String firstRechargeMsg;
	private String messageUrl;
	private String rechargeUrl;
	private String taDouAndTaQuan;
	private String vipLevelString;
	private boolean vip;

	public boolean isLogin() {
		return login;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getNickName() {
		return nickName;
	}

	public String getVisitorNickName() {
		return visitorNickName;
	}

	public long getUserId() {
		return userId;
	}

	public String getAccountUrl() {
		return accountUrl;
	}

	public String getFirstRechargeMsg() {
		return firstRechargeMsg;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public String getRechargeUrl() {
		return rechargeUrl;
	}

	public String getTaDouAndTaQuan() {
		return taDouAndTaQuan;
	}

	public String getVipLevelString() {
		return vipLevelString;
	}

	public boolean isVip() {
		return vip;
	}
	/**
	 * Stored as a String though both setters take numbers, so getGrowUpLevString hands back
	 * decimal text, e.g. 7 becomes "7".
	 */
	private String growUpLev;
	
	public String getGrowUpLevString() {
		return growUpLev;
	}
	
	/**
	 * An int argument picks this overload, and the field then always holds text, never null.
	 */
	public void setGrowUpLev(int growUpLev) {
		this.growUpLev = String.valueOf(growUpLev);
	}
	
	/**
	 * Keeps null as null; String.valueOf on a null Integer would pick the Object overload and
	 * store the text "null".
	 */
	public void setGrowUpLev(Integer growUpLev) {
		this.growUpLev = growUpLev == null ? null : String.valueOf(growUpLev);
	}
}
