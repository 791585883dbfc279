/*
 * Receives the result of the dialog shown by LastReadClickListener. When the argument is true, it
 * adds the remembered book to the bookshelf through BookshelfManager, using the fragment's
 * activity.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

class ContinueReadCallback implements CallBackInterface {

    final LastReadClickListener listener;
    final BookInfo info;

    ContinueReadCallback(LastReadClickListener listener, BookInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public Object callBack(Object obj) {
        // A null or false argument does nothing. The method returns null in every branch.
        if (obj == null || !(Boolean) obj) {
            return null;
        }
        // Exceptions from addBook are printed and swallowed, so the dialog callback does not see
        // them.
        try {
            BookshelfManager.getInstance().addBook(listener.holder.fragment.activity, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
