/*
 * Read-only named group of BookInfo entries, with both fields null until filled.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class Bookbag {
	private List<BookInfo> books;
	private String name;

	public List<BookInfo> getBooks() {
		return books;
	}

	public String getName() {
		return name;
	}
}
