/*
 * Read-only subscribe reply: a ResponseInfo, a recharge URL and a tip string, none of which can be
 * set after parsing.
 */
package com.tallatix.android.model;

public class SubscribeInfo {
	private ResponseInfo responseInfo;
	private String rechargeUrl;
	private String tip;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public String getRechargeUrl() {
		return rechargeUrl;
	}

	public String getTip() {
		return tip;
	}
}
