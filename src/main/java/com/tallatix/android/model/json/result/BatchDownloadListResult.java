/*
 * Read-only reply for a chapter batch: the book, its chapters, discount tiers, tadou and taquan
 * balances, whole, only-whole and vip prices, a recharge message and flags.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class BatchDownloadListResult {
	private BookInfo bookInfo;
	private List<BatchDownloadListResultInfo> chapters;
	private List<BatchDownloadListResultDiscounts> discounts;
	/**
	 * A separate string; nothing here joins it to the chapter urls.
	 */
	private String domain;
	private String firstRechargeMsg;
	/**
	 * An int flag, not a boolean.
	 */
	private int isOnlyWhole;
	private int onlyWholePrice;
	private int tadou;
	private int taquan;
	/**
	 * Integer, not int, so a missing status reads back as null rather than 0; unboxing it without
	 * a null check throws.
	 */
	private Integer userStatus;
	private int vipPrice;
	private int wholePrice;
	private boolean activity;

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public List<BatchDownloadListResultInfo> getChapters() {
		return chapters;
	}

	public List<BatchDownloadListResultDiscounts> getDiscounts() {
		return discounts;
	}

	public String getDomain() {
		return domain;
	}

	public String getFirstRechargeMsg() {
		return firstRechargeMsg;
	}

	public int getIsOnlyWhole() {
		return isOnlyWhole;
	}

	public int getOnlyWholePrice() {
		return onlyWholePrice;
	}

	public int getTadou() {
		return tadou;
	}

	public int getTaquan() {
		return taquan;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public int getVipPrice() {
		return vipPrice;
	}

	public int getWholePrice() {
		return wholePrice;
	}

	public boolean isActivity() {
		return activity;
	}
}
