/*
 * Applies a search response to the search screen. A non-empty result list shows the results and
 * footer and hides the hot words and empty state, while an empty or missing list shows only the
 * empty state. The callback then stores the response, refills the activity's results list and
 * refreshes the adapter. Finally it scrolls to the top unless loading more, and ends
 * pull-to-refresh and load-more.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangSearchResult;
import com.tallatix.android.view.customControls.TDStatusView;

import retrofit2.Response;

/**
 * Applies a search response. Results replace the list; load-more asks again for the first count
 * results, so its page extends what was shown.
 */
class YuTangSearchResultCallback extends RetrofitCallback<YuTangSearchResult> {

    private final YuTangSearchActivity activity;

    YuTangSearchResultCallback(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangSearchResult> result) {
        activity.statusView.setVisibility(View.GONE);
        if (result.getData().getCommunityDocss() != null
                && result.getData().getCommunityDocss().size() != 0) {
            activity.hotWordLayout.setVisibility(View.GONE);
            activity.resultLayout.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            activity.footerLayout.setVisibility(View.VISIBLE);
        } else {
            activity.hotWordLayout.setVisibility(View.GONE);
            activity.resultLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.footerLayout.setVisibility(View.GONE);
        }
        activity.searchResult = result.getData();
        // If the response list is null, results stay empty after this clear.
        activity.results.clear();
        if (result.getData().getCommunityDocss() != null)
            activity.results.addAll(result.getData().getCommunityDocss());
        activity.resultAdapter.notifyDataSetChanged();
        // Keeping the position while loading more stops the list from jumping back to the first
        // row.
        if (!activity.loadingMore)
            activity.listView.setSelection(0);
        activity.resultLayout.refreshComplete();
        // The first argument tells the load-more view whether the list is empty; the second tells
        // it whether more pages remain, based on isEnd.
        activity.loadMoreView.loadMoreFinish(activity.resultAdapter.isEmpty(), !activity.searchResult.isEnd());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<YuTangSearchResult>> response) {
        // Only a failure without a response body switches to the error status; an error that
        // carries a body leaves the screen as it is.
        if (response == null || response.body() == null) {
            activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
    }

}
