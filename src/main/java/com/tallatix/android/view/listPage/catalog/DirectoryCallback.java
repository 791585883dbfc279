/*
 * Network observer for a directory request. On success it stores the chapters on the fragment,
 * fills its adapter, shows the order switch and scrolls to the chapter being read. On failure it
 * hides the order switch and shows either the activity's status view or the fragment's empty view.
 */
package com.tallatix.android.view.listPage.catalog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.tallatix.android.model.json.result.DirectoryData;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.listPage.adapter.DirectoryAdapter;

class DirectoryCallback extends ApiObserver<DirectoryData> {

    final DirectoryFragment fragment;
    final String order;

    DirectoryCallback(DirectoryFragment fragment, Context context, String order) {
        super(context);
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    protected void onSuccess(DirectoryData data) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.listContainer.setVisibility(View.VISIBLE);
        fragment.chapters = data.getChapters();
        // The adapter is created once and reused on later successes, so it keeps the book and
        // chapter values given at creation.
        if (fragment.directoryAdapter == null) {
        	fragment.directoryAdapter = new DirectoryAdapter(fragment.getActivity(), fragment.bookId, fragment.chapterName, fragment.currentChapterNum);
            fragment.listView.setAdapter(fragment.directoryAdapter);
        }
        fragment.directoryAdapter.setItems(fragment.chapters);
        ((MyDirMarkActivity) fragment.activity).setOrderVisible(true);

        //根据首项章节号显示当前阅读章节位置
        if (fragment.chapters.isEmpty()) {
            return;
        }
        Integer currentChapterIndex = fragment.chapters.get(0).getChapterNum();
        // Rows are offsets from the first returned chapter number. Ascending: reading chapter 5 in
        // a list that starts at chapter 1 selects row 4. Descending: a list from chapter 100 down
        // selects |5 - 100| = 95, the row of chapter 5. A chapterNum of 1, which an argument of 0
        // also becomes, jumps to the top.
        if ("asc".equals(order)) {
            fragment.listView.setSelection(fragment.currentChapterNum - currentChapterIndex);
        } else {
            if (fragment.chapterNum == 1) {
            	fragment.listView.setSelection(0);
            } else {
            	fragment.listView.setSelection(Math.abs(fragment.currentChapterNum - currentChapterIndex));
            }
        }
    }

    @Override
    public void onFailure(String errorString, int errorCode) {
        super.onFailure(errorString, errorCode);
        ((MyDirMarkActivity) fragment.activity).setOrderVisible(false);
        switch (errorCode) {
            // These three codes show the activity's status view at the bottom instead of the empty
            // view.
            case 177:
            case 178:
            case 188:
                ((MyDirMarkActivity) fragment.activity).showStatus(Gravity.BOTTOM);
                break;
            default:
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.listContainer.setVisibility(View.GONE);
                fragment.emptyView.setFocusable(true);
                fragment.emptyView.requestFocus();
        }
    }
}
