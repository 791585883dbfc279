/*
 * Read-only quote for a whole book: tadou and taquan balances, title, an enough-tadou flag,
 * character count and two prices.
 */
package com.tallatix.android.model.json;

public class WholeBookBuyInfo {
	private int accountTadou;
	private int accountTaquan;
	private String bookTitle;
	private int isEnoughTadou;
	private String numOfChars;
	/**
	 * Both prices are strings while the balances are ints, so comparing them needs a parse.
	 */
	private String oriPrice;
	private String price;

	public int getAccountTadou() {
		return accountTadou;
	}

	public int getAccountTaquan() {
		return accountTaquan;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public int getIsEnoughTadou() {
		return isEnoughTadou;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	public String getPrice() {
		return price;
	}
}
