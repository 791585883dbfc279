/*
 * Holds the category list of ShareBookListFilterBean entries, returned as stored.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class ShareBookListFilter {
	private List<ShareBookListFilterBean> categoryList;

	public List<ShareBookListFilterBean> getCategoryList() {
		return categoryList;
	}
}
