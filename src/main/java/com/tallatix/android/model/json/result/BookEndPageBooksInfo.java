package com.tallatix.android.model.json.result;

public class BookEndPageBooksInfo {
	private String bookId;

	public String getBookId() {
		return bookId;
	}
}
