package com.tallatix.android.view.homepage.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import b.a.c_2;
import b.a.g_2;
import b.a.a.b.a_2;
import b.a.m.b_2;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.mitaoread.R;

class DeleteConfirmListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;
    final BottomDialog dialog;
    final Activity activity;

    DeleteConfirmListener(BookshelfDialogManager fragment, BottomDialog dialog, Activity activity) {
        this.fragment = fragment; this.dialog = dialog; this.activity = activity;
    }

    /**
     * Closes the prompt and shows a progress dialog, then deletes the selected books inside the
     * chain. DeleteObserver.onComplete refreshes the shelf afterwards.
     */
    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("bookshelf_suspend_edit_delete_confirm");
        dialog.dismiss();
        fragment.clearFolderSheet();
        // Shown here and hidden only in DeleteObserver.onComplete.
        AppUtils2.showProgressDialogDefault((Context) activity, activity.getString(R.string.batch_download_data_process));
        c_2.a((g_2) emitter -> {
            fragment.presenter.deleteSelectedBooks();
            emitter.c();
        }).b(b_2.b()).a(a_2.a()).a(new DeleteObserver(this));
    }
}
