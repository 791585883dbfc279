/*
 * Applies one page of ranking results to RankingListFragment. Page 1 also registers the fragment
 * with the flip-screen tracker and posts its first-screen event. Each success appends the page to
 * the fragment's accumulated result and shows the empty status if no books have accumulated. It
 * then refreshes the list and tells the load-more container whether more pages remain. Success and
 * error both end the pull-to-refresh and clear the loading flag.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RankingListResult;
import com.tallatix.android.view.customControls.TDStatusView;

class RankingListCallback extends RetrofitCallback<RankingListResult> {
    final RankingListFragment fragment;
    final int page;

    RankingListCallback(RankingListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(RetrofitResult<RankingListResult> value) {
        if (page == 1) {
            FlipScreenBehavior.INSTANCE.add(fragment.getActivity(), fragment);
            FlipScreenBehavior.INSTANCE.postFirstScreenBehavior(FlipScreenBehavior.INSTANCE.getRankListBehaviorName(fragment.position));
        }
        // fragment.page advances only on success, so a failed request keeps the previous page
        // number.
        fragment.page = page;
        RankingListResult data = value.getData();
        fragment.result.addList(data);
        if (fragment.result.getBookList() == null || fragment.result.getBookList().size() == 0) {
            fragment.statusView.setVisibility(View.VISIBLE);
            fragment.statusView.setStatus(TDStatusView.STATUS_EMPTY);
        } else {
            fragment.statusView.setVisibility(View.GONE);
        }
        fragment.listAdapter.notifyDataSetChanged();
        fragment.loadMoreContainer.loadMoreFinish(fragment.listAdapter.isEmpty(), !data.isEnd());
        fragment.refreshLayout.refreshComplete();
        fragment.loading = false;
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<RankingListResult>> response) {
        if (page == 1) {
            // An error on a later page leaves the list as it is and does not set the error status.
            fragment.statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
        fragment.refreshLayout.refreshComplete();
        fragment.loading = false;
    }
}
