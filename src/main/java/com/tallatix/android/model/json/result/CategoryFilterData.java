/*
 * One page of filtered category books plus the filter tabs that go with it: activity type, book
 * status, third category and sort type, each a list of CategoryFilterTabBean.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.model.json.CategoryFilterTabBean;
import java.util.List;

public class CategoryFilterData {
	private List<CategoryBookBean> bookList;
	private List<CategoryFilterTabBean> activityType;
	private List<CategoryFilterTabBean> bookStatus;
	private List<CategoryFilterTabBean> thirdCategory;
	private List<CategoryFilterTabBean> sortType;
	/**
	 * page and sumPage are plain ints; nothing here checks page against sumPage or the list size.
	 */
	private int page;
	private int sumPage;

	public List<CategoryBookBean> getBookList() {
		return bookList;
	}

	public List<CategoryFilterTabBean> getActivityType() {
		return activityType;
	}

	public List<CategoryFilterTabBean> getBookStatus() {
		return bookStatus;
	}

	public List<CategoryFilterTabBean> getThirdCategory() {
		return thirdCategory;
	}

	public List<CategoryFilterTabBean> getSortType() {
		return sortType;
	}

	public int getPage() {
		return page;
	}

	public int getSumPage() {
		return sumPage;
	}
}
