/*
 * Shows one page of search results in SearchBookListActiviy. Page 1 replaces the adapter's books
 * and reports the result count, later pages append, an empty page shows the empty view, and each
 * non-empty page passes the keyword to the adapter. Errors on page 1 put the status view in error
 * and on later pages show a toast. After every request a visible status view is swapped for the
 * empty view, refreshing ends and the load-more footer is told whether more pages exist.
 */
package com.tallatix.android.view.listPage;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * 搜索书籍加载书籍数据回调
 */
class SearchBookListLoadCallback extends RetrofitCallback<ShareMyBookListData> {
    /**
     * Data of the latest success, read again in over for hasNextPage; null when none arrived.
     */
    private ShareMyBookListData searchResult;
    final SearchBookListActiviy activity;
    /**
     * Supplies the page number and keyword; page 1 marks a fresh search.
     */
    final SearchBookListActiviy.SearchMode mode;

    SearchBookListLoadCallback(SearchBookListActiviy searchBookListActiviy, SearchBookListActiviy.SearchMode searchMode) {
        this.activity = searchBookListActiviy;
        this.mode = searchMode;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> retrofitResult) {
        this.searchResult = retrofitResult.getData();
        List<BookEndRelatedBooksInfo> selectedBooks = this.searchResult != null ? this.searchResult.getSelectedBooks() : null;
        // Null data skips every list change, but the refresh layout is still made visible below.
        if (this.searchResult != null) {
            if (selectedBooks == null || selectedBooks.size() <= 0) {
                this.activity.showEmptyView();
            } else {
                // The status, hint and tip views are hidden only when there are books to show.
                this.activity.statusView.setVisibility(View.GONE);
                this.activity.hintView.setVisibility(View.GONE);
                this.activity.tipView.setVisibility(View.GONE);
                if (this.mode.page == 1) {
                    this.activity.adapter.setBooks(selectedBooks);
                    this.activity.showResultCount(this.mode, this.searchResult.getSelectedBookCount());
                } else {
                    this.activity.adapter.appendBooks(selectedBooks);
                }
                this.activity.adapter.setKeyword(this.mode.keyword);
            }
        }
        this.activity.refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<ShareMyBookListData>> response) {
        // On page 1 the error goes to the status view; if that leaves it visible, over then swaps
        // it for the empty view.
        if (this.mode.page == 1) {
            this.activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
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
        // getVisibility() == 0 means View.VISIBLE; a visible status view is hidden and replaced by
        // the empty view, with hint, tip and list hidden too.
        if (this.activity.statusView.getVisibility() == 0) {
            this.activity.statusView.setVisibility(View.GONE);
            this.activity.showEmptyView();
            this.activity.hintView.setVisibility(View.GONE);
            this.activity.tipView.setVisibility(View.GONE);
            this.activity.refreshLayout.setVisibility(View.GONE);
        }
        this.activity.refreshLayout.refreshComplete();
        // Null search data passes true to loadMoreFinish, the same as a reported next page.
        if (this.searchResult == null || this.searchResult.isHasNextPage()) {
            this.activity.loadMoreContainer.loadMoreFinish(this.activity.adapter.isEmpty(), true);
        } else {
            this.activity.loadMoreContainer.loadMoreFinish(this.activity.adapter.isEmpty(), false);
        }
    }
}
