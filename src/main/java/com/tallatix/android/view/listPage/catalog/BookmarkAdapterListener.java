package com.tallatix.android.view.listPage.catalog;

import com.tallatix.android.view.listPage.adapter.BookmarkAdapter;

/**
 * The "more" button of a bookmark row opens the same delete / clear-all menu as a long press.
 */
class BookmarkAdapterListener implements BookmarkAdapter.Listener {

	final BookmarkFragment fragment;

	BookmarkAdapterListener(BookmarkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMoreClick(int position) {
		fragment.showItemMenu(position);
	}
}
