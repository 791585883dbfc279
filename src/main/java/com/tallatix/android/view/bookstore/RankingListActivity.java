/*
 * Ranking screen reached through the ARouter path on the class. onCreate injects the routed extras
 * and builds one RankingListFragment per slot of fragments; only the first is told to load at once
 * and given the behavior and selected name. The fragments are then installed in a ViewPager. A
 * period selector, made of a checkbox label and a radio group, is shown only for categories whose
 * titles are not in TITLES, and getPeriod turns its label back into a period string for the
 * RankingListHost interface.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tallatix.android.common.util.ActivityUtils;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import java.util.Arrays;
import java.util.List;

/**
 * 排行榜界面
 */
@Route(path = "/activity/ranking_list")
public class RankingListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RankingListFragment.RankingListHost {
    /**
     * Category titles that have no period choice; onCategorySelected hides the period checkbox for
     * any of these.
     */
    private static final List<String> TITLES = Arrays.asList("新书榜", "免费榜", "热度榜", "好评榜");
    ViewPager viewPager;

    @Autowired
    public int module;
    @Autowired
    public String dadian;
    @Autowired
    public int from;
    @Autowired
    public String selectedName;

    CheckBox periodCheckBox;

    private RadioGroup periodRadioGroup;
    private RelativeLayout periodCheckLayout;

    View topRoot;

    View belowView;

    /**
     * True only while onCategorySelected checks a radio button from code, marking that window in
     * which the change did not come from the user.
     */
    boolean updatingPeriod;


    /**
     * Holds a single fragment; its length also sets the pager's offscreen limit and the number of
     * fragments built in onCreate.
     */
    RankingListFragment[] fragments = new RankingListFragment[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state keeps the fragment manager from restoring
        // earlier fragments, so the ones built below are the only ones in the pager.
        super.onCreate(null);
        // Must run before dadian and selectedName are used below, since it fills the @Autowired
        // fields from the intent.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_rankinglist);
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setOffscreenPageLimit(fragments.length);

        periodRadioGroup = (RadioGroup) findViewById(R.id.rg);
        periodCheckBox = (CheckBox) findViewById(R.id.cb);
        periodCheckLayout = (RelativeLayout) findViewById(R.id.ranking_list_cb_layout);

        topRoot = findViewById(R.id.top_root);
        belowView = findViewById(R.id.below);
        belowView.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(new RankingBackClickListener(this));
        AnalyticsEvents.reportEvent(dadian);


        initListeners();

        for (int i = 0; i < fragments.length; i++) {
            RankingListFragment fragment = new RankingListFragment();
            Bundle data = new Bundle();
            data.putInt("key", i);
            // Only the first fragment is asked to load immediately, and only it receives the
            // inherited mUserBehavior and the routed selectedName.
            if (i == 0) {
                data.putBoolean("load", true);
                data.putString("behavior", mUserBehavior);
                data.putString("name", selectedName);
            }
            fragment.setArguments(data);
            fragments[i] = fragment;
        }

        viewPager.setAdapter(new RankingPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
    }


    public void initListeners() {
        periodRadioGroup.setOnCheckedChangeListener(new RankingCheckedChangeListener(this));
        periodCheckLayout.setOnClickListener(new RankingCheckToggleListener(this));
        periodCheckBox.setOnCheckedChangeListener(new RankingPeriodCheckListener(this));
    }


    /**
     * Makes topRoot visible before the enter animation starts on the radio group; hideTopBar does
     * not change topRoot's visibility itself.
     */
    public void showTopBar() {
        Animation mAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.ranking_top_enter);
        topRoot.setVisibility(View.VISIBLE);
        periodRadioGroup.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new EnterAnimationListener(this));


    }

    public void hideTopBar() {
        Animation mAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.ranking_top_exit);
        periodRadioGroup.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new RankingAnimationListener(this));
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tells the newly selected fragment to load, then reports an analytics event named after
        // the page index.
        fragments[position].loadData();

        switch (position) {
            case 0:
                AnalyticsEvents.reportEvent("rankinglist_boy");
                break;
            case 1:
                AnalyticsEvents.reportEvent("rankinglist_girl");
                break;
            case 2:
                AnalyticsEvents.reportEvent("rankinglist_publish");
                break;
            case 3:
                AnalyticsEvents.reportEvent("rankinglist_lightnovel");
                break;
        }
    }

    /**
     * Defaults to week. When the checkbox is not GONE its label picks the period: "月榜" gives month
     * and "总榜" gives total, and any other label, including "周榜", stays week.
     */
    @Override
    public String getPeriod() {
        String period = "week";
        if (periodCheckBox.getVisibility() != View.GONE) {
            String name = periodCheckBox.getText().toString();
            if (name.equals("月榜")) {
                period = "month";
            } else if (name.equals("总榜")) {
                period = "total";
            }
        }
        return period;
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.below:
                // A click on the area below the selector unchecks the period checkbox.
                periodCheckBox.setChecked(false);
                break;
        }
    }

    @Override
    public void onCategorySelected(RankingCategory category, String period) {
        // A title in TITLES hides the selector; for other categories the given period sets both
        // the radio button and the checkbox label. An unrecognized period leaves the label at "周榜"
        // and this call checks no radio button.
        if (TITLES.contains(category.getTitle())) {
            periodCheckBox.setVisibility(View.GONE);
        } else {
            periodCheckBox.setVisibility(View.VISIBLE);
            updatingPeriod = true;
            String text = "周榜";
            if (TextUtils.equals(period, "week")) {
                periodRadioGroup.check(R.id.radio0);
            } else if (TextUtils.equals(period, "month")) {
                text = "月榜";
                periodRadioGroup.check(R.id.radio1);
            } else if (TextUtils.equals(period, "total")) {
                text = "总榜";
                periodRadioGroup.check(R.id.radio2);
            }
            updatingPeriod = false;
            periodCheckBox.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.cleanUpActivity(this);
    }

}
