/*
 * Shows four category pages in a ViewPager, one CategoryFragment per index 0 to 3, with four tab
 * views above them. Tab i stands for page i: a tab click moves the pager to that index, and every
 * page change marks only the matching tab as selected. The pager is the single source of the
 * current page, and the tabs follow it through onPageSelected.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.fragment.category.CategoryFragment;
import com.tallatix.mitaoread.R;

/**
 * 分类：男生、女生、出版、二次元四个分类页，每页是一个 CategoryFragment。
 */
@Route(path = "/activity/book_category")
public class CategoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    CategoryFragment[] fragments;
    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // An absent extra becomes an empty string, so mUserBehavior is not null after this point.
        mUserBehavior = getIntent().getStringExtra("dadian");
        if (mUserBehavior == null) {
            mUserBehavior = "";
        }
        fragments = new CategoryFragment[]{CategoryFragment.newInstance(0), CategoryFragment.newInstance(1),
                CategoryFragment.newInstance(2), CategoryFragment.newInstance(3)};
        tabs = new TextView[]{(TextView) findViewById(R.id.category_tab_boy), (TextView) findViewById(R.id.category_tab_girl),
                (TextView) findViewById(R.id.category_tab_publish), (TextView) findViewById(R.id.category_tab_acg)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.back_iv).setOnClickListener(new BackClickListener(this));
        viewPager = (ViewPager) findViewById(R.id.category_viewpager);
        // A limit equal to the page count keeps all four pages alive on either side of the current
        // one, so switching tabs does not rebuild a CategoryFragment.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new CategoryPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // ViewPager does not report its initial page to listeners, so tab 0 is marked selected by
        // hand; the listener is added before this call.
        onPageSelected(0);
    }

    @Override
    public void onClickNoCombo(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Matches by reference against the four tab views; any other view falls through and
            // nothing happens.
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
