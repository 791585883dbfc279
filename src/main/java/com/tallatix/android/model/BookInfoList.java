/*
 * Read-only reply bundling a ResponseInfo, a list of BookInfo and a Promotions block; each field
 * stays null until filled reflectively.
 */
package com.tallatix.android.model;

import java.util.List;

public class BookInfoList {
	private ResponseInfo respInfo;
	private List<BookInfo> list;
	private Promotions promotions;

	public ResponseInfo getRespInfo() {
		return respInfo;
	}

	public List<BookInfo> getList() {
		return list;
	}

	public Promotions getPromotions() {
		return promotions;
	}
}
