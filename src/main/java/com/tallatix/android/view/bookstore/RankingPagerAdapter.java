/*
 * Serves the ranking pager's pages straight from RankingListActivity.fragments, so the count is
 * that array's length and page i is the fragment at index i; FragmentPagerAdapter asks for an item
 * only when it holds none for that position.
 */
package com.tallatix.android.view.bookstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RankingPagerAdapter extends FragmentPagerAdapter {
    final RankingListActivity activity;

    RankingPagerAdapter(RankingListActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }

    @Override
    public Fragment getItem(int i) {
        return activity.fragments[i];
    }

}
