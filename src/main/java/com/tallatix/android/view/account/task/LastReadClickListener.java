/*
 * Handles taps on task id 6's button. It reads the first book from the bookshelf database and
 * shows a confirmation dialog naming that book, with ContinueReadCallback receiving the result.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookInfo;

class LastReadClickListener implements View.OnClickListener {

    final DailyFragment.TaskViewHolder holder;

    LastReadClickListener(DailyFragment.TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The book is queried again at tap time, since bindButton attached this listener only
        // after a first book was found.
        BookInfo info = new BookShelfDao().queryFirstBook();
        String bookName = info.getBookName();
        AppDialogHelper.showExitConfirmDialog(holder.fragment.activity, "您上一本书看的是《" + bookName + "》", "取消", "继续阅读", new ContinueReadCallback(this, info));
    }
}
