package com.tallatix.android.view.listPage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the catalog screen: the directory, then the bookmarks. The tab strip takes the
 * titles from here.
 */
public class DirMarkPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"目录", "书签"};
    private final List<Fragment> fragments;

    public DirMarkPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : "";
    }
}
