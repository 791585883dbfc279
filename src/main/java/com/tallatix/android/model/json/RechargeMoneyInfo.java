/*
 * One amount option: money, display text and gift taquan, all kept as strings rather than numbers.
 */
package com.tallatix.android.model.json;

public class RechargeMoneyInfo {
	private String money;
	private String showText;
	private String giftTaquan;

	public String getMoney() {
		return money;
	}

	public String getShowText() {
		return showText;
	}

	public String getGiftTaquan() {
		return giftTaquan;
	}
}
