/*
 * Looks up a stored chapter and, if that chapter is marked free, asks owner.api whether it can be
 * read, then hands the result or null to the callback. When the chapter is not stored yet and a
 * handler was given, loadReadableChapter schedules owner.startChapterDownload after 5000 ms,
 * passing true as its fourth argument. It does this only on a run whose retryOnMiss is false.
 */
package com.tallatix.android.common.task;

import android.os.Handler;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;

class ChapterCanReadTask extends ApiTask {
    final UserActions owner;
    final BookInfo bookInfo;
    final int chapterIndex;
    final Handler handler;
    final boolean retryOnMiss;
    final CallBackInterface callback;

    ChapterCanReadTask(UserActions owner, BookInfo bookInfo, int chapterIndex, Handler handler, boolean retryOnMiss, CallBackInterface callback) {
        super();
        this.owner = owner;
        this.bookInfo = bookInfo;
        this.chapterIndex = chapterIndex;
        this.handler = handler;
        this.retryOnMiss = retryOnMiss;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        onChapterReady((ChapterCanRead)o);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadReadableChapter();
    }

    public ChapterCanRead loadReadableChapter() throws Exception {
        ChapterInfo chapterInfo = new ChapterDao().getChapter(bookInfo.getBookId(), chapterIndex);
        // Chapter not stored yet: try once more after a delay
        if (chapterInfo == null && handler != null && !retryOnMiss) {
            handler.postDelayed(() -> owner.startChapterDownload(bookInfo, ChapterCanReadTask.this.chapterIndex, handler, true, callback), 5000L);
        }

        ChapterCanRead readable = null;
        // A missing or non-free chapter returns null without any request. A reply without response
        // info is also turned into null, so the callback sees either null or a result that carries
        // the chapter.
        if (chapterInfo != null && chapterInfo.isFree()) {
            readable = owner.api.checkChapterCanRead(bookInfo, chapterInfo);
            if (readable != null && readable.getResponseInfo() != null) {
                readable.setChapterInfo(chapterInfo);
            } else {
                readable = null;
            }
        }

        return readable;
    }

    public void onChapterReady(ChapterCanRead result) {
        // The callback is called without a null check and may receive null.
        callback.callBack(result);
    }
}
