/*
 * Loads pages of a shareable book list into ShareBookListActivity: it records the total count,
 * replaces the adapter's books on refresh or after a requested reset and appends otherwise, and
 * shows state 3 for an empty page. Errors show state 0 while created is still set and a toast
 * otherwise. After each request refreshing ends and the load-more footer is told whether more
 * pages exist.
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
 * 请求书籍列表回调
 */
class ShareBookListLoadCallback extends RetrofitCallback<ShareMyBookListData> {
    /**
     * Data from the latest success, read by over; null when none arrived.
     */
    private ShareMyBookListData data;

    final ShareBookListActivity activity;

    ShareBookListLoadCallback(ShareBookListActivity shareBookListActivity) {
        this.activity = shareBookListActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> retrofitResult) {
        // Applied before the data is checked, so state 1 is set and created cleared even when the
        // data is null.
        this.activity.showState(1);
        this.activity.created = false;
        this.data = retrofitResult.getData();
        if (this.data != null) {
            // The count is stored before the book check, so empty pages update it too.
            this.activity.bookCount = this.data.getCount();
            List<BookEndRelatedBooksInfo> selectedBooks = this.data.getSelectedBooks();
            if (selectedBooks != null && selectedBooks.size() > 0) {
                // resetList is cleared after one replace, so it affects only the next non-empty
                // page.
                if (this.activity.refreshing || this.activity.resetList) {
                    this.activity.adapter.setBooks(selectedBooks);
                    this.activity.resetList = false;
                } else {
                    this.activity.adapter.appendBooks(selectedBooks);
                }
            } else {
                // An empty page keeps the books already shown and only changes the state passed to
                // showState.
                this.activity.showState(3);
            }
        }
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<ShareMyBookListData>> response) {
        // created stays true until a success clears it, so failures before then use the state view
        // and later ones a toast.
        if (this.activity.created) {
            this.activity.showState(0);
        } else if (AppUtils.getNetworkInfo().isConnectToNetwork()) {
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
