/*
 * One page of category books, as a list of CategoryBookBean, with the page number and total page
 * count.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CategoryBookBean;
import java.util.List;

public class CategoryListData {
	private List<CategoryBookBean> bookList;
	private int page;
	private int sumPage;

	public List<CategoryBookBean> getBookList() {
		return bookList;
	}

	public int getPage() {
		return page;
	}

	public int getSumPage() {
		return sumPage;
	}
}
