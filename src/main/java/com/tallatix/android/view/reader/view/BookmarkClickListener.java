/*
 * Handles the bookmark button in the reader menu. For a special chapter it only shows a notice and
 * closes the menu. Otherwise it may toast the result, closes the menu and posts a message that
 * makes the controller toggle the bookmark.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

/**
 * 书签点击监听器
 */
class BookmarkClickListener implements View.OnClickListener {

    final ReadMenuController holder;
    final TextView textView;

    BookmarkClickListener(ReadMenuController holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        if (holder.isSpecialChapter()) {
            AppUtils2.showToast(AppUtils2.getString(R.string.book_order_bookmark_toast), false);
            holder.dismissMenu(true);
        } else {
            // The toast is chosen by matching the button's current label against the add-bookmark
            // and remove-bookmark labels. Any other label shows no toast, but the toggle is still
            // posted.
            if ("添加书签".equals(textView.getText())) {
                // No success toast is shown while the activity's isBookmarkAction flag is set.
                if (!holder.bookActivity.isBookmarkAction) {
                    AppUtils2.showToast("添加书签成功", false);
                }
            } else if ("取消书签".equals(textView.getText())) {
                if (!holder.bookActivity.isBookmarkAction) {
                    AppUtils2.showToast("取消书签成功", false);
                }
            }
            holder.dismissMenu(true);
            // Message 4 is handled by MenuMessageHandler, which calls toggleBookmark. The bookmark
            // changes only when the queued message runs, after this click returns.
            holder.handler.sendEmptyMessage(4);
        }
    }
}
