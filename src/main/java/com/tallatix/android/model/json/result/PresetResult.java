/*
 * Wraps a list of BookInfo entries; the list is null when not filled.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class PresetResult {
	private List<BookInfo> booksInfo;

	public List<BookInfo> getBooksInfo() {
		return booksInfo;
	}
}
