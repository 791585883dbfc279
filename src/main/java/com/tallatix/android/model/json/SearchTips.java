/*
 * Holds a list of TagListView.Tag items under the field searchLeno, read-only.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.view.customControls.TagListView;
import java.util.List;

public class SearchTips {
	private List<TagListView.Tag> searchLeno;

	public List<TagListView.Tag> getSearchLeno() {
		return searchLeno;
	}
}
