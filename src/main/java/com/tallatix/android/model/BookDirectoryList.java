/*
 * Read-only reply pairing a ResponseInfo with a list of chapter entries; getList returns null
 * while unfilled.
 */
package com.tallatix.android.model;

import java.util.List;

public class BookDirectoryList {
	private ResponseInfo respInfo;
	private List<BookDirectoryInfo> list;

	public ResponseInfo getRespInfo() {
		return respInfo;
	}

	public List<BookDirectoryInfo> getList() {
		return list;
	}
}
