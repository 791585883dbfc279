/*
 * Handles a successful chapter red packet response for one book. The listener gets the chapter
 * list first; then the list is saved in the cache's redPacketDao under the book id. A chapter
 * image, when present, goes to saveBitmapForBook. A null response does nothing, and the listener
 * is not called.
 */
package com.tallatix.android.view.reader.cache;

import android.content.Context;

import com.tallatix.android.model.json.ChapterRedPaperInfo;
import com.tallatix.android.network.ApiObserver;

class ChapterRedPaperCallback extends ApiObserver<ChapterRedPaperInfo> {

    final String bookId;
    final RedPacketCache cache;
    final RedPacketCache.RedPacketsListener listener;

    ChapterRedPaperCallback(RedPacketCache cache, Context context, RedPacketCache.RedPacketsListener listener, String bookId) {
        super(context);
        this.cache = cache;
        this.listener = listener;
        this.bookId = bookId;
    }

    @Override
    protected void onSuccess(ChapterRedPaperInfo data) {
        if (data != null) {
            listener.onRedPacketsLoaded(data.getChapterList());
            cache.redPacketDao.saveBatch(data.getChapterList(), bookId);
            if(data.getChapterImg() != null){
                cache.saveBitmapForBook(bookId,data.getChapterImg());
            }
        }
    }

}
