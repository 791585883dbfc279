/*
 * One page of selected book lists: a total count, a selected count, the BookEndRelatedBooksInfo
 * entries and whether another page follows.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import java.util.List;

public class ShareMyBookListData {
	/**
	 * count and selectedBookCount are separate fields; nothing here ties either to the list's
	 * size.
	 */
	private int count;
	private int selectedBookCount;
	private List<BookEndRelatedBooksInfo> selectedBooks;
	private boolean hasNextPage;

	public int getCount() {
		return count;
	}

	public int getSelectedBookCount() {
		return selectedBookCount;
	}

	public List<BookEndRelatedBooksInfo> getSelectedBooks() {
		return selectedBooks;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}
}
