/*
 * Handles taps in the end page's comment list by reporting analytics and opening a url in the
 * activity's pop-up browser.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.view.bookstore.adapter.BookendCommentAdapter;

class EndPageCommentClickListener implements BookendCommentAdapter.ItemClickListener {
    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageCommentClickListener(BookEndInfoActivity activity, BookEndPageData data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Positions are matched against the comment list size; for example, with 3 comments, positions
     * 0 to 2 open each comment's detail url and position 3 opens the full review url.
     */
    @Override
    public void onItemClick(int position) {
        // 最后一项为“查看全部书评”入口
        if (position == this.data.getCommentInfo().getCommentList().size()) {
            AnalyticsEvents.reportEvent("EndPage_bookreview");
            AnalyticsEvents.reportEventNoCallback("shuJiWeiYe_bookreview");
            this.activity.openPopBrowser(this.data.getCommentInfo().getCommentUrl());
        } else {
            AnalyticsEvents.reportEvent("EndPage_bookreviewdetail");
            AnalyticsEvents.reportEventNoCallback("shuJiWeiYe_bookreviewDetail");
            this.activity.openPopBrowser(((CommentInfo) this.data.getCommentInfo().getCommentList().get(position)).getDetailUrl());
        }

    }
}
