/*
 * Read-only holder of eleven string values, among them app id, nonce, token id, signature, time
 * stamp and order id. Nothing in the class assigns them, so each stays null unless it is filled
 * from outside.
 */
package com.tallatix.android.model.json;

public class QQPayInfo {
	private String appId;
	private String nonce;
	private String tokenId;
	private String bargainorId;
	private String sign;
	/**
	 * The time stamp is kept as a string, not a number.
	 */
	private String timeStamp;
	private String sigType;
	private String pubAcc;
	private String pubAccHint;
	private String serialNumber;
	private String orderid;

	public String getAppId() {
		return appId;
	}

	public String getNonce() {
		return nonce;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getBargainorId() {
		return bargainorId;
	}

	public String getSign() {
		return sign;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSigType() {
		return sigType;
	}

	public String getPubAcc() {
		return pubAcc;
	}

	public String getPubAccHint() {
		return pubAccHint;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getOrderid() {
		return orderid;
	}
}
