/*
 * Checks through the API whether a chapter can be read and answers a callback, racing the network
 * call against a delayed timeout. fetchChapter runs in the background, posts a TimeoutRunnable
 * first, retries once after a user status check on status 152, and on status 100 stores a changed
 * free end time locally before returning the result. The finished flag is shared by
 * TimeoutRunnable, onError and deliverResult: each checks it before calling the callback and sets
 * it afterwards, so whichever reaches it first answers and the others skip.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.os.Handler;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

class ChapterReadableTask extends ApiTask {
    final UserActions owner;
    final Handler handler;
    final CallBackInterface callback;
    final BookInfo book;
    final ChapterInfo chapter;
    /**
     * Starts false; set by TimeoutRunnable, onError or deliverResult after the one of them that
     * calls the callback first, which makes the rest return without calling it.
     */
    boolean finished;

    ChapterReadableTask(UserActions actions, Activity context, RequestConfig config, String url, boolean checkUser,
                        boolean showLoading, boolean allowCancel, Handler timeoutHandler, CallBackInterface callback,
                        BookInfo book, ChapterInfo chapter) {
        super(context, config, url, checkUser, showLoading, allowCancel);
        this.owner = actions;
        this.handler = timeoutHandler;
        this.callback = callback;
        this.book = book;
        this.chapter = chapter;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((ChapterCanRead) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchChapter();
    }

    public ChapterCanRead fetchChapter() throws Exception {
        // Answer the callback with null if no result arrives within 3 seconds
        handler.postDelayed(new TimeoutRunnable(this), 3000L);
        ChapterCanRead result = owner.api.checkChapterCanRead(book, chapter);
        if (result != null && result.getResponseInfo() != null) {
            if (result.getResponseInfo().getStatus() == 152) {
                owner.checkUserStatus();
                result = owner.api.checkChapterCanRead(book, chapter);
            }
            if (result.getResponseInfo().getStatus() == 100) {
                // Only a changed free end time is written back, so an unchanged chapter costs no
                // database write; the caller's chapter object is updated in place and saved as a
                // one-element list.
                if (result.getFreeEndTime() != chapter.getFreeEndTime()) {
                    chapter.setFreeEndTime(result.getFreeEndTime());
                    List<ChapterInfo> list = new ArrayList<ChapterInfo>();
                    list.add(chapter);
                    new ChapterDao().saveChapters(list, true);
                }
                return result;
            }
            // Any status other than 100 after the possible retry yields null, which deliverResult
            // ignores, leaving the callback to the timeout or onError.
            return null;
        }
        return null;
    }

    @Override
    public void onError(Exception error) {
        if (!finished) {
            callback.callBack(null);
            finished = true;
        }
    }

    /**
     * A null result does not answer the callback and leaves finished unset, so the pending timeout
     * can still fire and report null.
     */
    public void deliverResult(ChapterCanRead result) {
        if (result != null && !finished) {
            callback.callBack(result);
            finished = true;
        }
    }
}
