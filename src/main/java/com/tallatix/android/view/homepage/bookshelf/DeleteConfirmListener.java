/*
 * Carries out a confirmed delete. It closes the confirmation dialog and the folder sheet, then
 * shows a loading indicator. It deletes the presenter's current books on an RxJava IO thread and
 * hands the outcome to DeleteObserver on the main thread.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("bookshelf_suspend_edit_delete_confirm");
        dialog.dismiss();
        fragment.clearFolderSheet();
        // Shown here and hidden in DeleteObserver, on completion or error.
        AppUtils2.showLoading((Context) activity, activity.getString(R.string.batch_download_data_process));
        Completable.create((CompletableOnSubscribe) emitter -> {
            // The book list is read here on the IO thread at subscription, not at click time. An
            // exception thrown by deleteBooks is routed by Completable.create to
            // DeleteObserver.onError instead of onComplete.
            fragment.presenter.deleteBooks(fragment.presenter.getBooks());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteObserver(this));
    }
}
