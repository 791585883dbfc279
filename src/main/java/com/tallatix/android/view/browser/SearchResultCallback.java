/*
 * Network callback for one page of book search results. Mode 1 is a fresh search that replaces the
 * results, refreshes the header and reports a first-screen event, while any other mode appends a
 * further page. Success also passes the current tag's name to the result adapter as its keyword
 * and shows the result frame. over then hides the loading view and ends the refresh and load-more
 * states.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookResult;

/**
 * 功能描述:搜索小说
 */
class SearchResultCallback extends RetrofitCallback<BookResult> {

    private final SearchBookActiviy activity;
    private final int searchMode;

    SearchResultCallback(SearchBookActiviy activiy, int searchMode) {
        this.activity = activiy;
        this.searchMode = searchMode;
    }

    @Override
    public void onSuccess(RetrofitResult<BookResult> result) {
        if (searchMode == 1) {
            activity.searchResult.reset(result.getData());
            activity.updateResultHeader();
            FlipScreenBehavior.INSTANCE.postFirstScreenBehavior("searchResult_display_");
        } else {
            activity.searchResult.addAll(result.getData());
        }
        activity.resultAdapter.setKeyword(activity.currentTag.getName());
        activity.resultFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<BookResult>> response) {
        if (searchMode == 1) {
            // Only a failed first page shows the fail view; a failed later page keeps the results
            // already shown.
            activity.loadFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<BookResult>> response) {
        activity.loadingView.setVisibility(View.GONE);
        activity.resultFrame.refreshComplete();
        activity.loadMoreContainer.loadMoreFinish(activity.resultAdapter.isEmpty(), activity.searchResult.isHasNextPage());
    }
}
