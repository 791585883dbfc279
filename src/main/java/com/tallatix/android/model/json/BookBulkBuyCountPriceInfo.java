/*
 * Read-only bulk-buy quote: three int flags for enough tadou, sale and VIP, plus the order count,
 * original price and price, which are all held as strings rather than numbers.
 */
package com.tallatix.android.model.json;

public class BookBulkBuyCountPriceInfo {
	private int isEnoughTadou;
	private int isSale;
	private int isVip;
	private String orderCount;
	private String oriPrice;
	private String price;

	public int getIsEnoughTadou() {
		return isEnoughTadou;
	}

	public int getIsSale() {
		return isSale;
	}

	public int getIsVip() {
		return isVip;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	public String getPrice() {
		return price;
	}
}
