/*
 * Supplies a ViewPager with a fixed list of lazy-loading fragments, one page per entry in list
 * order, with each tab title taken from that fragment's getTitle.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallatix.android.view.account.task.LazyLoadFragment;

import java.util.List;

/**
 * Pages of the task centre; each page's title comes from its fragment.
 */
public class TaskPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends LazyLoadFragment> fragments;
    private final Context context;

    public TaskPagerAdapter(FragmentManager fm, List<? extends LazyLoadFragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // the list's instance is reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
