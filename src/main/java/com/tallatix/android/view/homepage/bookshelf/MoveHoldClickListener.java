/*
 * Handles the move action from the long-press sheet by reporting its analytics event and opening
 * the move dialog over the stored activity with the presenter's folders. Unlike MoveClickListener,
 * it does not close the folder edit UI first.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;

class MoveHoldClickListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;
    final BaseActivity activity;

    MoveHoldClickListener(BookshelfDialogManager fragment, BaseActivity activity) {
        this.fragment = fragment; this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("bookshelf_holddown_move");
        fragment.showMoveToDialog(activity, fragment.presenter.getFolders());
    }
}
