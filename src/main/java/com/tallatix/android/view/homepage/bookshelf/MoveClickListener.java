/*
 * Starts a move from the folder edit view: it reports an event, closes the folder edit UI and
 * opens the move dialog with the presenter's folders.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class MoveClickListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;
    final View view;

    MoveClickListener(BookshelfDialogManager fragment, View view) {
        this.fragment = fragment; this.view = view;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("bookshelf_suspend_edit_move");
        fragment.dismissFolderEdit();
        // Uses the stored view's context rather than the clicked view's; that context must be an
        // Activity, or the cast throws.
        fragment.showMoveToDialog((Activity) this.view.getContext(), fragment.presenter.getFolders());
    }
}
