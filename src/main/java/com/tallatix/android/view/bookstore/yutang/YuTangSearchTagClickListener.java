/*
 * Runs a search for a tapped hot-word tag: fills the search box with the tag name, moves the
 * cursor to its end, searches and hides the keyboard.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.customControls.TagListView;

class YuTangSearchTagClickListener implements TagListView.OnTagClickListener {

    private final YuTangSearchActivity activity;

    YuTangSearchTagClickListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        activity.searchEdit.setText(tag.getName());
        activity.searchEdit.setSelection(tag.getName().length());
        activity.doSearch();
        AppUtils2.hideSoftInputFromFocus(activity);
    }

}
