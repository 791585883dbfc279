/*
 * Read-only pay string and order id, filled only by reflective parsing.
 */
package com.tallatix.android.model.json;

public class AliPayInfoRecharge {
	private String payInfo;
	private String orderid;

	public String getPayInfo() {
		return payInfo;
	}

	public String getOrderid() {
		return orderid;
	}
}
