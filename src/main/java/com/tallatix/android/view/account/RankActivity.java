/*
 * Two-tab screen that pages between a growth fragment and a VIP fragment, with a button above
 * each. The tab constants double as pager positions because the fragments are added in that order,
 * and the "entry" extra picks the starting tab. Button clicks only move the pager; onPageSelected
 * keeps the button selection in sync and reports an analytics event for each tab. The pager's
 * private scroller is swapped for a FixedDurationScroller by reflection.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.task.GrowthFragment;
import com.tallatix.android.view.account.task.RankVipFragment;
import com.tallatix.android.view.customControls.FixedDurationScroller;
import com.tallatix.mitaoread.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class RankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Must match the order of the fragments.add calls in initViews, since getItem resolves
     * positions by list index.
     */
    public static final int TAB_GROWTH = 0;
    public static final int TAB_VIP = 1;

    private int entryTab; // 入口（进来时显示哪个Tab，默认为TAB_GROWTH）
    private Button growthButton;
    private Button vipButton;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;

    private GrowthFragment growthFragment;
    private RankVipFragment vipFragment;

    /**
     * Record whether each tab has been shown, set at entry, on button clicks and on page
     * selection.
     */
    private boolean growthVisited = false;
    private boolean vipVisited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        initViews();
    }

    private void initViews() {
        growthButton = (Button) findViewById(R.id.activity_rank_growth);
        growthButton.setOnClickListener(this);
        vipButton = (Button) findViewById(R.id.activity_rank_vip);
        vipButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.activity_rank_vp);
        // Done before the adapter is set; it only needs the pager instance.
        setViewPagerScroller(viewPager);
        fragments = new ArrayList<>();
        growthFragment = GrowthFragment.newInstance();
        vipFragment = RankVipFragment.newInstance();

        fragments.add(growthFragment);
        fragments.add(vipFragment);

        // The adapter keeps the same list, so the fragments are created once here and reused.
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);

        // A value other than 0 or 1 matches neither branch: the pager stays on its initial page 0
        // and neither button is selected.
        entryTab = getIntent().getIntExtra("entry", TAB_GROWTH);

        if (entryTab == TAB_GROWTH) {
            viewPager.setCurrentItem(TAB_GROWTH);
            growthButton.setSelected(true);
            vipButton.setSelected(false);
            growthVisited = true;
        } else if (entryTab == TAB_VIP) {
            viewPager.setCurrentItem(TAB_VIP);
            growthButton.setSelected(false);
            vipButton.setSelected(true);
            vipVisited = true;
        }

    }

    // replaces the pager's private scroller through reflection
    private void setViewPagerScroller(ViewPager viewPager) {
        try {
            // Reads the support ViewPager's private "mScroller" field; if that field is missing or
            // cannot be set, the exception is swallowed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (NoSuchFieldException|IllegalArgumentException|IllegalAccessException e) {}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rank_growth:
                // Button selection is not touched here; a page change arrives through
                // onPageSelected, which updates it.
                viewPager.setCurrentItem(TAB_GROWTH);
                if (!growthVisited) {
                    growthVisited = true;
                }
                break;

            case R.id.activity_rank_vip:
                viewPager.setCurrentItem(TAB_VIP);
                if (!vipVisited) {
                    vipVisited = true;
                }
                break;
            default:break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions equal the tab constants, so each branch sets one button selected and the other
        // not.
        if (position == TAB_GROWTH) {
            AnalyticsEvents.reportEvent("grade_lv");
            growthButton.setSelected(true);
            vipButton.setSelected(false);
            if (!growthVisited) {
                growthVisited = true;
            }

        } else if (position == TAB_VIP) {
            AnalyticsEvents.reportEvent("grade_vip");
            growthButton.setSelected(false);
            vipButton.setSelected(true);
            if (!vipVisited) {
                vipVisited = true;
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Only the two-argument constructor supplies the list that getItem and getCount read.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public RankPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance for the position rather than creating a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
