/*
 * Loads pages of a book list into MyBookListActivity's adapter: a refresh replaces the books and
 * any other load appends them, and an empty page shows state 3 when refreshing or when nothing is
 * listed yet. Errors show state 0 while created is still set and a toast otherwise. After each
 * request the pull-to-refresh ends and the load-more footer is told whether more pages exist.
 */
package com.tallatix.android.view.listPage;

import android.text.TextUtils;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * 书单处理书籍列表回调
 */
class MyBookListLoadCallback extends RetrofitCallback<ShareMyBookListData> {
    /**
     * Data from the latest success, read by over; it stays null if no data arrived.
     */
    private ShareMyBookListData data;

    final MyBookListActivity activity;

    MyBookListLoadCallback(MyBookListActivity myBookListActivity) {
        this.activity = myBookListActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> retrofitResult) {
        // State 1 is applied and created cleared before the data is checked, so even a null-data
        // success ends the state-0 error path.
        this.activity.showState(1);
        this.activity.created = false;
        this.data = retrofitResult.getData();
        if (this.data != null) {
            List<BookEndRelatedBooksInfo> selectedBooks = this.data.getSelectedBooks();
            // An empty page while appending to a non-empty list leaves the list as it is.
            if (selectedBooks == null || selectedBooks.size() <= 0) {
                if (this.activity.refreshing || this.activity.adapter.isEmpty()) {
                    this.activity.showState(3);
                }
            } else if (this.activity.refreshing) {
                this.activity.adapter.setBooks(selectedBooks);
            } else {
                this.activity.adapter.appendBooks(selectedBooks);
            }
        }
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<ShareMyBookListData>> response) {
        if (this.activity.created) {
            this.activity.showState(0);
        } else if (AppUtils.getNetworkInfo().isConnectToNetwork()) {
            // With a network, the server's message is shown when present and the reload text
            // otherwise; without one, the network text is shown.
            if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getMessage())) {
                AppUtils.showToast(this.activity.getString(R.string.error_reload), false);
            } else {
                AppUtils.showToast(response.body().getMessage(), false);
            }
        } else {
            AppUtils.showToast("网络异常，请检查网络！", false);
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<ShareMyBookListData>> response) {
        super.over(response);
        this.activity.refreshLayout.refreshComplete();
        // Missing data passes true to loadMoreFinish, the same as data that reports a next page.
        if (this.data == null || this.data.isHasNextPage()) {
            this.activity.loadMoreContainer.loadMoreFinish(this.activity.adapter.isEmpty(), true);
        } else {
            this.activity.loadMoreContainer.loadMoreFinish(this.activity.adapter.isEmpty(), false);
        }
    }
}
