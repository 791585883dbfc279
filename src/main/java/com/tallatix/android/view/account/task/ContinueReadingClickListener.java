/*
 * On click, fetches the first book from the bookshelf database and asks through a two-button
 * dialog whether to resume it. The dialog is given a ContinueReadingCallback holding this listener
 * and the book.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookInfo;

class ContinueReadingClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder owner;

    ContinueReadingClickListener(TaskFragment.TaskViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // queryFirstBook must return a book here, since its name is read straight away for the
        // dialog text.
        BookInfo book = new BookShelfDao().queryFirstBook();
        String bookName = book.getBookName();
        AppDialogHelper.showExitConfirmDialog(owner.fragment.activity, "您上一本书看的是《" + bookName + "》", "取消",
                "继续阅读", new ContinueReadingCallback(this, book));
    }
}
