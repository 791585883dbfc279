/*
 * Read-only payment fields: partner, prepay id, nonce, timestamp as a string, details, sign and
 * order id. With no setters, values come in only through reflective parsing.
 */
package com.tallatix.android.model;

public class WeChatPayInfo {
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String prepaydetails;
	private String sign;

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPrepaydetails() {
		return prepaydetails;
	}

	public String getSign() {
		return sign;
	}
	private String orderid;

	public String getOrderid() {
		return orderid;
	}
}
