/*
 * Two callbacks for book-info loads: BookInfoCallback feeds a loaded BookInfo into the activity's
 * next-chapter prefetch, and BookInfoCallBack forwards any result to the UI thread.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;

class BookInfoCallback implements CallBackInterface {
    final BookActivity activity;

    BookInfoCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        try {
            if (result != null) {
                this.activity.prefetchNextChapter((BookInfo) result);
            } else {
                // A null result and any exception both clear isPrefetching, so a failed prefetch
                // does not leave the flag set.
                this.activity.isPrefetching = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.isPrefetching = false;
        }

        return null;
    }
}

/**
 * Carries the book, chapter and fromCache flag together with the activity; the whole instance goes
 * to BookInfoUiTask along with the result.
 */
class BookInfoCallBack implements CallBackInterface {
	final BookActivity activity;
	final BookInfo bookInfo;
	final ChapterInfo chapterInfo;
	final boolean fromCache;

	BookInfoCallBack(BookActivity activity, BookInfo bookInfo,
	                 ChapterInfo chapterInfo, boolean fromCache) {
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.chapterInfo = chapterInfo;
		this.fromCache = fromCache;
	}

	/**
	 * The result is handed to the UI thread. Null means the book loaded, and any other value is
	 * treated as a failure.
	 */
	@Override
	public Object callBack(Object object) {
		activity.runOnUiThread(new BookInfoUiTask(this, object));
		return null;
	}
}
