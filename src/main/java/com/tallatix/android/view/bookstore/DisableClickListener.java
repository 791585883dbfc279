/*
 * Click handler for a ranking category row. It sets the fragment's firstLoad to false and then
 * passes the category to the view holder's onSelect, so onSelect already sees the new flag value.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

class DisableClickListener implements View.OnClickListener {
    final RankingListFragment.RankingExpandableAdapter outer;
    final RankingListFragment.RankingExpandableAdapter.RankingViewHolder listener;
    final RankingCategory item;


    DisableClickListener(RankingListFragment.RankingExpandableAdapter outer, RankingListFragment.RankingExpandableAdapter.RankingViewHolder listener, RankingCategory item) {
        this.outer = outer;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        outer.fragment.firstLoad = false;
        listener.onSelect(item);
    }
}
