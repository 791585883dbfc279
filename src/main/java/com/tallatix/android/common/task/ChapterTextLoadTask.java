/*
 * Requests a chapter's text from the API in the background, filling in a missing chapter id from
 * the local database and sending the previous chapter's number and id, the book's ad types and its
 * stored auto-pay flag. The callback receives the response's book info only when the status is
 * 100; on other statuses it is not called, and exceptions are printed and swallowed without
 * calling it. loadChapterText only ever returns null, so onSuccess passes null to onTextLoaded,
 * which does nothing.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.TextResponseInfo;

class ChapterTextLoadTask extends ApiTask {
    final UserActions owner;
    final BookInfo book;
    final ChapterInfo chapter;
    final CallBackInterface callback;

    ChapterTextLoadTask(UserActions actions, Activity context, RequestConfig config, String tag, boolean hasBackup,
            boolean showLoading, boolean allowCancel, BookInfo book, ChapterInfo chapter, CallBackInterface callback) {
        super(context, config, tag, hasBackup, showLoading, allowCancel);
        this.owner = actions;
        this.book = book;
        this.chapter = chapter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        onTextLoaded((TextResponseInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadChapterText();
    }

    public TextResponseInfo loadChapterText() {
        try {
            ChapterDao dao = new ChapterDao();
            // The previous chapter is looked up as number minus one; when no such row exists,
            // prevId and prevNum keep their defaults of an empty string and 0.
            ChapterInfo previous = dao.getChapter(book.getBookId(), chapter.getChapterNum() - 1);
            ChapterInfo current = dao.getChapter(book.getBookId(), chapter.getChapterNum());
            String prevId = "";
            int prevNum = 0;
            // The caller's chapter object is changed in place: a null or empty id is replaced with
            // the stored one, but only when the current chapter exists locally.
            if ((chapter.getChapterId() == null || chapter.getChapterId().length() <= 0) && current != null) {
                chapter.setChapterId(current.getChapterId());
            }
            if (previous != null) {
                prevId = previous.getChapterId();
                prevNum = previous.getChapterNum();
            }
            boolean autoPay = AppPreferences.getAutoPayBoolean(book.getBookId());
            TextResponseInfo response = owner.api.fetchChapterText(book.getBookId(), chapter.getChapterNum(), chapter.getChapterId(),
                    chapter.getChapterOffset(), true, prevNum, prevId, book.getADType1(), book.getADType2(), 0, "", autoPay);
            if (response.getResponseInfo().getStatus() == 100 && callback != null) {
                if (response != null) {
                    callback.callBack(response.getBookInfo());
                } else {
                    callback.callBack(null);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public void onTextLoaded(TextResponseInfo result) {
    }
}
