/*
 * Handles the buy button on an order line when no recharge is needed. A whole-book purchase goes
 * through UserActions with the adapter's ResponseHandler, which reports the result. A
 * single-chapter purchase passes the chapter id and the stored auto-buy flag, with no callback.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.reader.BookActivity;

class BuyClickListener implements android.view.View.OnClickListener {
    final ChapterListAdapter hostAdapter;
    final boolean                                 isWholeBook;
    final Line                                          line;

    BuyClickListener(ChapterListAdapter adapter, boolean isWholeBook, Line line) {
        this.hostAdapter = adapter;
        this.isWholeBook = isWholeBook;
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("Purchasechapter_singlechapter_buy");
        // isWholeBook is fixed when the view is bound, from the chapter's only-whole flag, so this
        // branch matches the button text the adapter chose.
        if (this.isWholeBook) {
            new UserActions().loadDataWithHandler((BookActivity) hostAdapter.context, hostAdapter.getBookInfo().getBookId(), hostAdapter.handler);
        } else {
            new UserActions().loadDataWithFlags((BookActivity)hostAdapter.context, hostAdapter.getBookInfo().getBookId(), this.line.getChapter().getChapterId(), AppPreferences.getAutoPayBoolean(hostAdapter.getBookInfo().getBookId()), false, true, null);
        }
    }
}
