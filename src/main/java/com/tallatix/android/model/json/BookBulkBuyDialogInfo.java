/*
 * Read-only data for a bulk-buy dialog: tadou and taquan balances, canBuyMostPart, the buyable
 * counts and price as strings, and the discount buttons. The list is null when not filled.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class BookBulkBuyDialogInfo {
	private int accountTadou;
	private int accountTaquan;
	private int canBuyMostPart;
	private String canBuyNums;
	private String price;
	private List<BookBulkBuyButtonInfo> discountDataList;

	public int getAccountTadou() {
		return accountTadou;
	}

	public int getAccountTaquan() {
		return accountTaquan;
	}

	public int getCanBuyMostPart() {
		return canBuyMostPart;
	}

	public String getCanBuyNums() {
		return canBuyNums;
	}

	public String getPrice() {
		return price;
	}

	public List<BookBulkBuyButtonInfo> getDiscountDataList() {
		return discountDataList;
	}
}
