/*
 * Hosts three task tabs in a ViewPager tied to a PagerTab strip, and keeps per-user preference
 * flags that record which tabs have been viewed so their badges can be cleared. onCreate injects
 * routing arguments, registers on EventBus, builds the fragments and requests task tags.
 * restoreSelectedTab applies badge states and the starting tab, then sets tabsRestored, which
 * onPageSelected waits for before recording views. Launching an activity for result sets
 * needsRefresh so later resumes refresh all three fragments, and EventBus messages can also
 * refresh them or mark a tab undone.
 */
package com.tallatix.android.view.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.SchedulerProvider;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.TaskTagResult;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.TaskApi;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.TaskPagerAdapter;
import com.tallatix.android.view.account.task.DailyFragment;
import com.tallatix.android.view.account.task.LazyLoadFragment;
import com.tallatix.android.view.account.task.TaskFragment;
import com.tallatix.android.view.account.task.WeeklyTaskFragment;
import com.tallatix.android.view.account.widget.PagerTab;
import com.tallatix.mitaoread.R;

import retrofit2.http.Query;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 任务中心
 *
 */
@Route(path = "/activity/task")
public class TaskActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Compared against currentTabTag in restoreSelectedTab: TAB_FIRST selects page 0, TAB_SECOND
     * page 1, TAB_THIRD page 2.
     */
    public static final String TAB_FIRST = "tab0";
    public static final String TAB_SECOND = "tab1";
    public static final String TAB_THIRD = "tab2";
    Context context;
    PagerTab pagerTab;
    private TaskPagerAdapter adapter;
    private ViewPager viewPager;
    private TaskFragment taskFragment;
    private DailyFragment dailyFragment;
    private WeeklyTaskFragment newbieFragment;
    String currentTabTag;
    /**
     * Set by both startActivityForResult overloads and never cleared in this class, so once it is
     * set every later onResume refreshes all three fragments.
     */
    public boolean needsRefresh = false;

    /**
     * Written only by restoreSelectedTab, so swiping between pages does not change it; onDestroy
     * reads it.
     */
    private int currentPage = 0;
    /**
     * False until restoreSelectedTab finishes, so onPageSelected ignores page changes before then,
     * including any fired by restoring the tab.
     */
    private boolean tabsRestored = false;
    /**
     * Filled from the intent by ARouter inject; -1 means no tab was requested.
     */
    @Autowired
    public int selectedTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads selectedTab.
        ARouter.getInstance().inject(this);
        // Registered before the post, so this activity's String subscriber also receives that
        // event, though it acts only on "event_refresh_task_data".
        EventBus.getDefault().register(this);
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
        setComeFromFullscreenTheme();
        setContentView(R.layout.task_activity);
        context = this;
        initViews();
    }

    private void initViews() {
        pagerTab = (PagerTab) findViewById(R.id.task_pagertab);
        pagerTab.setTabTextColor(0xfff7601d, 0xff222222);
        pagerTab.setIndicatorColor(0xfff7601d);
        taskFragment = new TaskFragment();
        dailyFragment = new DailyFragment();
        newbieFragment = new WeeklyTaskFragment();

        viewPager = (ViewPager) findViewById(R.id.viewpager_task);
        // The insertion order fixes the tab indexes: 0 is TaskFragment, 1 is DailyFragment, 2 is
        // the WeeklyTaskFragment held in newbieFragment.
        ArrayList<LazyLoadFragment> fragmentList = new ArrayList<>();
        fragmentList.clear();
        fragmentList.add(taskFragment);
        fragmentList.add(dailyFragment);
        fragmentList.add(newbieFragment);

        // A limit equal to the page count keeps all three pages attached once they are created.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        // adapter is null on this call from onCreate, so the adapter is created and the strip is
        // bound to the pager.
        if (adapter == null) {
            adapter = new TaskPagerAdapter(getSupportFragmentManager(), fragmentList,this);
            viewPager.setAdapter(adapter);
            pagerTab.setViewPager(viewPager);
        } else {
            adapter.notifyDataSetChanged();
        }
        pagerTab.setOnPageChangeListener(this);
        loadTaskTags();
        //隐藏"new图标"
        if (AppPreferences.getAppFlagBoolean("user_info_task_new_badge", true)) {
            AppPreferences.setAppFlagBoolean("user_info_task_new_badge", false);
            EventBus.getDefault().post("event_hide_task_new_icon");
        }
    }

    /**
     * 请求任务标签数据
     */
    private void loadTaskTags() {
        // Runs asynchronously; the response goes to TaskTagCallBack, which is given this activity.
        TaskApi apiService = ApiClient.getInstance().create(TaskApi.class);
        apiService.fetchInitTaskTag(SchedulerProvider.getInstance().getTaskId())
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new TaskTagCallBack(this,this));
    }


    /**
     * 根据本地记录设置各标签的提示状态，并切换到选中的标签
     */
    final void restoreSelectedTab() {
        // For a user flagged "oldUser", each tab's state follows its own viewed flag; for any
        // other user every tab shows a red dot. Example: growth viewed and daily not gives
        // taskFragment.onInvisible() for the first tab and dailyFragment.getRequestType() for the
        // second.
        if (AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey("oldUser"), false)) {

                System.out.println("taskActivity 老用户");
                if (AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.growthTaskFragmentKey), false)) {
                    pagerTab.setFirstTabState(taskFragment.onInvisible());
                }else{
                    pagerTab.setFirstTabState(taskFragment.onVisible());
                }
            if (AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.everyDayTaskFragmentKey), false)) {
                pagerTab.setSecondTabState(dailyFragment.getNoneType());
            }else{
                pagerTab.setSecondTabState(dailyFragment.getRequestType());
            }
                if (AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.weeklyTaskFragmentKey), false)) {
                    pagerTab.setThirdTabState(newbieFragment.getNoneType());
                }else{
                    pagerTab.setThirdTabState(newbieFragment.getRequestType());
                }
        }else{
            System.out.println("noFinish显示红点");
            pagerTab.showAllRedDots();

        }


        // A selectedTab passed in the intent takes priority over currentTabTag.
        if (selectedTab != -1)

        {
            viewPager.setCurrentItem(selectedTab, false);
            currentPage = selectedTab;
        } else if (currentTabTag.equals(TAB_FIRST)) {
            viewPager.setCurrentItem(0, false);
            currentPage = 0;
        } else if (currentTabTag.equals(TAB_SECOND)) {
            viewPager.setCurrentItem(1, false);
            currentPage = 1;

        } else if (currentTabTag.equals(TAB_THIRD)) {
            viewPager.setCurrentItem(2, false);
            currentPage = 2;
        }

        // Set last so that the setCurrentItem calls above are not recorded as views.
        tabsRestored = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            taskFragment.refreshData();
            dailyFragment.refreshData();
            newbieFragment.refreshData();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        needsRefresh = true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        needsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before posting, so this activity does not receive its own reset event.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post("event_checkin_text_reset");
        try {
            // Only pages 0 and 1 are marked; leaving with currentPage 2 records nothing.
            if (currentPage == 0) {//成长任务页
                AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.growthTaskFragmentKey), true);
            }else if(currentPage==1){//每日任务
                AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.everyDayTaskFragmentKey), true);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        try {
            // Once openAllFragmentKey is stored for this user, the whole block is skipped.
            // Example: with tabs 0 and 1 already flagged, selecting tab 2 sets its flag, all three
            // read true, and openAllFragmentKey is saved.
            if (tabsRestored && !AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.openAllFragmentKey), false)) {
                switch (position) {
                    case 0://成长任务
                        pagerTab.setFirstTabState(taskFragment.onInvisible());
                        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.growthTaskFragmentKey), true);
                        break;
                    case 1://每日任务
                        pagerTab.setSecondTabState(dailyFragment.getNoneType());
                        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.everyDayTaskFragmentKey), true);
                        break;
                    case 2:
                        pagerTab.setThirdTabState(newbieFragment.getNoneType());
                        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.weeklyTaskFragmentKey), true);
                        break;
                    default:
                        break;
                }
                boolean isGrowTask = AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.growthTaskFragmentKey), false);
                boolean isEverDay = AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.everyDayTaskFragmentKey), false);
                boolean isNewBie = AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.weeklyTaskFragmentKey), false);
                if (isGrowTask && isEverDay && isNewBie) {//三个任务页都已查看过，记录为全部已打开
                    AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey(AppPreferences.openAllFragmentKey), true);
                }
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Only messages with this id are handled: arg1 is the tab index and the flag decides
        // whether that tab shows the undone mark.
        if (event.getId() == 24577) {
            int currentTab = event.getArg1();
            boolean isUndone = event.getFlag();
            pagerTab.setTabUndoneMark(currentTab, isUndone);
        }
    }
    @Subscribe
    public void onEventMainThread(String event) {
        // Any other string event is ignored here.
        if (TextUtils.equals("event_refresh_task_data", event)) {
            taskFragment.refreshData();
            dailyFragment.refreshData();
            newbieFragment.refreshData();
        }
    }

    /**
     * Declares a Retrofit GET endpoint that sends the task id as the "taskid" query parameter.
     */
    private interface TaskTagApi {
        @retrofit2.http.GET("/ci/user/task/getInitTaskTag")
        retrofit2.Call<RetrofitResult<TaskTagResult>> getInitTaskTag(@Query("taskid") String taskId);
    }
}
