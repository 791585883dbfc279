/*
 * Holder of a history list; the setter stores the caller's list itself, so later edits to it show
 * here.
 */
package com.tallatix.android.model;

import java.util.ArrayList;

public class BookShelfInfo {
	private ArrayList<BookInfo> historyList;

	public ArrayList<BookInfo> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(ArrayList<BookInfo> historyList) {
		this.historyList = historyList;
	}
}
