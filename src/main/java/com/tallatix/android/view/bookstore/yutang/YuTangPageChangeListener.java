/*
 * Page listener for the activity's pager. When a page is selected, it fetches that page's fragment
 * from the pager adapter and has it load its content. Scroll events are ignored, and every page
 * must be a YuTangFragment for the cast to succeed.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.support.v4.view.ViewPager;

class YuTangPageChangeListener implements ViewPager.OnPageChangeListener {

    private final YuTangActivity activity;

    YuTangPageChangeListener(YuTangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((YuTangFragment) activity.pagerAdapter.getFragmentAt(position)).loadContent();
    }

}
