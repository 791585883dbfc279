/*
 * Pager adapter backed by the activity's fragments array: the count is its length and each
 * position returns the fragment at that index, read when the pager asks.
 */
package com.tallatix.android.view.bookstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CategoryPagerAdapter extends FragmentPagerAdapter {
    final CategoryActivity activity;

    CategoryPagerAdapter(CategoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments[position];
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }
}
