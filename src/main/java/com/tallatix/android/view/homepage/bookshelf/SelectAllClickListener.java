/*
 * Drives the folder header's action label as a three-state cycle. The first state turns on edit
 * mode, the second selects every book in the folder, and the third clears them. Each step rewrites
 * the label for the next click.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.mitaoread.R;

class SelectAllClickListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;
    final BookShelfFolderInfo info;
    final BookShelfAdapter adapter;

    SelectAllClickListener(BookshelfDialogManager fragment, BookShelfFolderInfo info, BookShelfAdapter adapter) {
        this.fragment = fragment; this.info = info; this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // States are matched by comparing the label with literal text, so the string resources set
        // below must produce those same literals for the cycle to advance. An unmatched label only
        // refreshes the adapter.
        if (TextUtils.equals(fragment.selectAllText.getText(), "编辑")) {
            fragment.presenter.setEditMode(true);
            fragment.selectAllText.setText(R.string.select_all);
            fragment.presenter.updateShelf();
        } else if (TextUtils.equals(fragment.selectAllText.getText(), "全选")) {
            fragment.presenter.setBooksSelected(info.getBookInfos(), true);
            fragment.selectAllText.setText(R.string.cancel);
            fragment.updateDeleteButton();
        } else if (TextUtils.equals(fragment.selectAllText.getText(), "取消")) {
            fragment.presenter.setBooksSelected(info.getBookInfos(), false);
            fragment.selectAllText.setText(R.string.select_all);
            fragment.updateDeleteButton();
        }
        adapter.notifyDataSetChanged();
    }
}
