/*
 * Paged search results that also serve as a running list: reset starts over from a fresh page,
 * addAll appends later pages, and getCount and getItem serve the list by position. nextPageNum and
 * hasNextPage follow the last page added. rowCount and haseMatch change only through reset and
 * clear, and type only through reset.
 */
package com.tallatix.android.model.json.result;

import java.util.ArrayList;
import java.util.List;

public class BookResult {
	private int type;
	private int rowCount;
	private int nextPageNum;
	private boolean hasNextPage;
	private boolean haseMatch;
	/**
	 * Starts as an empty list, but a filled object may hold null here, which getCount, addAll and
	 * clear allow for.
	 */
	private List<SearchBookInfo> bookList = new ArrayList<>();
	
	public int getType() {
		return type;
	}
	
	public int getRowCount() {
		return rowCount;
	}
	
	public int getNextPageNum() {
		return nextPageNum;
	}
	
	public boolean isHasNextPage() {
		return hasNextPage;
	}
	
	public boolean isHaseMatch() {
		return haseMatch;
	}
	
	public List<SearchBookInfo> getBookList() {
		return bookList;
	}
	
	public int getCount() {
		// A null list counts as 0 books.
		return bookList == null ? 0 : bookList.size();
	}
	
	public SearchBookInfo getItem(int position) {
		// No null or range check: a null list, or a position outside 0 to getCount() minus 1,
		// throws.
		return bookList.get(position);
	}
	
	/** Takes over page's state and books (a new search). */
	public void reset(BookResult page) {
		// Clears first so books from the previous search are not kept; addAll then copies the
		// page's books and paging state.
		clear();
		addAll(page);
		// With a null page the list is left empty and the state zeroed, but type keeps its old
		// value since clear does not touch it.
		if (page != null) {
			type = page.type;
			rowCount = page.rowCount;
			haseMatch = page.haseMatch;
		}
	}
	
	/** Appends the books of the next page and takes over its paging state. */
	public void addAll(BookResult page) {
		if (page == null) {
			return;
		}
		// A filled object may carry a null list, so one is made before appending.
		if (bookList == null) {
			bookList = new ArrayList<>();
		}
		if (page.bookList != null) {
			// Appends the same book objects page holds; e.g. 20 held plus 10 on page gives 30.
			bookList.addAll(page.bookList);
		}
		nextPageNum = page.nextPageNum;
		hasNextPage = page.hasNextPage;
	}
	
	/**
	 * Empties the list in place and zeroes counts and flags, but leaves type unchanged.
	 */
	public void clear() {
		if (bookList != null) {
			bookList.clear();
		}
		rowCount = 0;
		nextPageNum = 0;
		hasNextPage = false;
		haseMatch = false;
	}

	public static class SearchBookInfo {
		private String bookId;
		private String name;
		private String author;
		private int status;
		private String picUrl;
		private String description;
		private String categoryName;
		private String categoryNextName;
		private String countOfChars;
		private String pop;

		public String getBookId() {
			return bookId;
		}

		public String getName() {
			return name;
		}

		public String getAuthor() {
			return author;
		}

		public int getStatus() {
			return status;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getDescription() {
			return description;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public String getCategoryNextName() {
			return categoryNextName;
		}

		public String getCountOfChars() {
			return countOfChars;
		}

		public String getPop() {
			return pop;
		}
	}
}
