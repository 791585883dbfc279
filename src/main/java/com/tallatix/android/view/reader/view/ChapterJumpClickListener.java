/*
 * Handles the confirm button of a chapter-jump dialog: it closes the dialog and asks UserActions
 * to add a reading record at the chapter after or before the given one. The target is a fresh
 * ChapterInfo that carries only a chapter number. It is passed with the book, the controller's
 * offline mode, the direction, the reload flag and the book's saved auto-pay setting.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mitaoread.R;

/**
 * 跳转章节点击监听器
 */
class ChapterJumpClickListener implements View.OnClickListener {

    final ReadMenuController holder;
    final TextDialog dialog;
    final ChapterInfo chapter;
    final boolean isNextChapter;
    final BookInfo book;
    final boolean isReload;

    ChapterJumpClickListener(ReadMenuController holder, TextDialog dialog, ChapterInfo chapter, boolean isNextChapter, BookInfo book, boolean isReload) {
        this.holder = holder;
        this.dialog = dialog;
        this.chapter = chapter;
        this.isNextChapter = isNextChapter;
        this.book = book;
        this.isReload = isReload;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // With no given chapter, the click only closes the dialog.
        if (this.chapter != null) {
            int position;
            if (isNextChapter) {
                position = this.chapter.getChapterNum() + 1;
            } else {
                position = this.chapter.getChapterNum() - 1;
            }
            // Only positive chapter numbers are accepted. Going back from chapter 1 gives 0, which
            // shows the first-page toast instead of jumping.
            if (position > 0) {
                ChapterInfo chapter = new ChapterInfo();
                chapter.setChapterNum(position);
                new UserActions().addReadingRecord(holder.bookActivity, book, chapter, holder.offlineMode, isNextChapter, isReload, AppPreferences.getAutoPayBoolean(book.getBookId()));
            } else {
                AppUtils2.showToast(R.string.book_activity_first_page, false);
            }
        }
    }
}
