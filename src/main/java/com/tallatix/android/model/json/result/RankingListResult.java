/*
 * Holds a list of entries and an end flag that grow page by page: each later page is merged in
 * through addList, and clear resets both before loading starts again from the first page.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.RankingBeen;
import java.util.ArrayList;

public class RankingListResult {
	private ArrayList<RankingBeen> bookList = new ArrayList<>();
	private boolean end;

	public ArrayList<RankingBeen> getBookList() {
		return bookList;
	}

	public boolean isEnd() {
		return end;
	}
	
	/** Appends the next page's books and takes over its end flag. */
	public void addList(RankingListResult page) {
		if (page == null) {
			return;
		}
		// The field can be left null if it was replaced after construction, so it is recreated
		// before appending.
		if (bookList == null) {
			bookList = new ArrayList<>();
		}
		if (page.bookList != null) {
			bookList.addAll(page.bookList);
		}
		// The last page merged decides the flag, even when that page had no books.
		end = page.end;
	}

	public void clear() {
		if (bookList != null) {
			bookList.clear();
		}
		end = false;
	}
}
