/*
 * Opens a bulk-buy dialog that starts from the order line's chapter. The adapter keeps only one
 * such dialog, in its chapterDialog field, which dismissChapterDialog and releaseDialogs also
 * read. The dialog receives a BulkBuyCallback that wraps this listener.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BulkBuyDialog;

class ChapterClickListener implements android.view.View.OnClickListener {
    final ChapterListAdapter hostAdapter;
    final Line                                     line;

    ChapterClickListener(ChapterListAdapter adapter, Line line) {
        this.hostAdapter = adapter;
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("Purchasechapter_chapters");
        // Any dialog still open is cancelled before the field is replaced, so bulk-buy dialogs
        // never stack.
        if (hostAdapter.chapterDialog != null) {
            hostAdapter.chapterDialog.cancel();
            hostAdapter.chapterDialog = null;
        }

        // Only the chapter number and id are copied into a fresh ChapterInfo for the dialog.
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setChapterNum(this.line.getChapter().getChapterNum());
        chapterInfo.setChapterId(this.line.getChapter().getChapterId());
        hostAdapter.chapterDialog = new BulkBuyDialog((BaseActivity)hostAdapter.context, hostAdapter.getBookInfo(), chapterInfo, new BulkBuyCallback(this));
        hostAdapter.chapterDialog.show();
    }
}
