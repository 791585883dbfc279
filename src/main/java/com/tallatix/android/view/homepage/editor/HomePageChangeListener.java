/*
 * Forwards ViewPager page selections to the presenter. The position goes to the activity's
 * position callback, and the fragment at that index becomes current through switchFragment, which
 * hides the old tab and shows the new one.
 */
package com.tallatix.android.view.homepage.editor;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomePagePresenter presenter;

    HomePageChangeListener(HomePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        presenter.positionCallback.onPositionChanged(position);
        presenter.switchFragment(presenter.fragments.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
