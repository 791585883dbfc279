/*
 * Subscribes a single chapter with a chosen auto-pay setting, stores that setting for the book
 * after a successful call, then updates the reader and bookshelf. subscribe repeats the request
 * once after a user status check on status 152 and throws a ResponseException with the recharge
 * URL for any other final status than 100. onSubscribed shows the tip, sends close_popBrower to a
 * non-null callback, re-adds the reading record when reopenReader is set and the reader is alive,
 * and saves progress and refreshes the shelf when the open reader's book is not on the bookshelf.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.reader.BookActivity;

class SubscribeTask extends ApiTask {
    final UserActions owner;
    final String bookId;
    final String chapterId;
    final boolean autoPay;
    final CallBackInterface callback;
    final boolean reopenReader;

    SubscribeTask(UserActions actions, Activity context, RequestConfig config, String tag, boolean hasBackup,
                  boolean showLoading, boolean allowCancel, String bookId, String chapterId, boolean autoPay,
                  CallBackInterface callback, boolean reopenReader) {
        super(context, config, tag, hasBackup, showLoading, allowCancel);
        this.owner = actions;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.autoPay = autoPay;
        this.callback = callback;
        this.reopenReader = reopenReader;
    }

    @Override
    public void onSuccess(Object result) {
        onSubscribed((SubscribeInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return subscribe();
    }

    public SubscribeInfo subscribe() throws Exception {
        SubscribeInfo info = owner.api.subscribeChapter(bookId, chapterId, autoPay);
        if (info.getResponseInfo().getStatus() == 152) {
            owner.checkUserStatus();
            info = owner.api.subscribeChapter(bookId, chapterId, autoPay);
        }
        if (info.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(info.getResponseInfo(), info.getRechargeUrl());
        }
        // Stored only after status 100, so a failed subscription throws first and leaves the
        // previous auto-pay flag untouched.
        AppPreferences.setAutoPayBoolean(bookId, autoPay);
        return info;
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
    }

    public void onSubscribed(SubscribeInfo info) {
        AppUtils2.showToast(info.getTip(), false);
        if (callback != null) {
            callback.callBack(new String("close_popBrower"));
        }
        if (reopenReader && BookActivity.getInstance() != null && !BookActivity.getInstance().isFinishing()) {
            BookActivity activity = BookActivity.getInstance();
            // The chapter info is changed in place before it is passed to addReadingRecord, so
            // that call sees flipAdvert as false.
            activity.getTextInfo().getChapterInfo().setFlipAdvert(false);
            // The auto-pay argument is read back from preferences, where subscribe stored this
            // task's autoPay just before returning.
            owner.addReadingRecord(activity, activity.getTextInfo().getBookInfo(), activity.getTextInfo()
                    .getChapterInfo(), activity.getTextInfo().getIsFinishActivity(), activity.getTextInfo()
                    .getIsNextChapter(), activity.getTextInfo().getComposeDir(),
                    AppPreferences.getAutoPayBoolean(bookId));
        }
        // Runs whether or not reopenReader is set, whenever a reader instance exists whose book is
        // not on the bookshelf.
        if (BookActivity.getInstance() != null && !BookActivity.getInstance().isInBookshelf()) {
            BookActivity.getInstance().saveReadingProgress(true, true, true, true, bookId);
            BookshelfManager.getInstance().refresh();
        }
    }
}
