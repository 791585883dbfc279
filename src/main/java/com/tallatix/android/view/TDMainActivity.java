/*
 * Hosts the home screen, which has a three-page pager for shelf, store and discover, a bottom
 * radio group that drives it, a toolbar whose widgets change per page, and a sliding user-center
 * menu behind the content. A tab tap checks a radio button, onCheckedChanged moves the pager, and
 * onPositionChanged records currentTab, redraws the toolbar and runs per-tab work such as the
 * hourly shelf sync and a deferred browser launch. HomePagePresenter owns the fragments and a
 * queue of dialogs, and most work is handed to it. EventBus string, EventMessage and sticky Intent
 * events let other screens trigger refreshes, tab switches and links. Static fields expose the
 * live instance, a destroyed flag and a shared popup allowance.
 */
package com.tallatix.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.ReadPreferenceApi;
import com.tallatix.android.common.util.ActivityStyleHelper;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.DateUtils;
import com.tallatix.android.common.util.NotchUtils;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.component.ad.sdk.behavior.TDAdvertBehaviorManager;
import com.tallatix.android.component.cdn.CdnManager;
import com.tallatix.android.component.popup.BookshelfGuideDialog;
import com.tallatix.android.component.popup.BookstoreGuideDialog;
import com.tallatix.android.component.popup.LevelUpDialog;
import com.tallatix.android.component.popup.NewUserPrivilegeDialog;
import com.tallatix.android.component.popup.PushEnablePopup;
import com.tallatix.android.component.router.RouteDispatcher;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.tallatix.android.component.sync.SyncAccountManager;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.android.view.bookstore.widget.TDMainRootViewPager;
import com.tallatix.android.view.browser.MainBrowserActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.BookshelfMenuView;
import com.tallatix.android.view.customControls.InterceptFrameLayout;
import com.tallatix.android.view.customControls.PersonalCenterView;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;
import com.tallatix.android.view.customControls.slidingLayer.view.SlidingFragmentActivity;
import com.tallatix.android.view.homepage.bookstore.BaseHomeFragment;
import com.tallatix.android.view.homepage.bookshelf.BookshelfPresenter;
import com.tallatix.android.view.homepage.bookstore.BookShelfFragment;
import com.tallatix.android.view.homepage.bookstore.BookstoreBrowserFragment;
import com.tallatix.android.view.homepage.editor.BookShelfPositionCallback;
import com.tallatix.android.view.homepage.editor.HomePagePresenter;
import com.tallatix.mitaoread.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主界面Activity，负责底部Tab导航、侧滑菜单和各子Fragment的协调管理
 * <p>
 * 底部三个Tab：书架(0)、书城(1)、发现(2)
 */
public class TDMainActivity extends SlidingFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BookshelfMenuView.OnMenuItemClickListener, PersonalCenterView.PersonalCenterListener, BookShelfPositionCallback {

    /** 日志标签 */
    private static final String logTag = "tadu:TDMainActivity";

    /**
     * 应用是否已销毁
     */
    public static boolean destroyed = true;

    /**
     * 单例引用
     */
    public static TDMainActivity instance;

    /**
     * 是否允许显示弹窗（初始为true，显示弹窗后由首页持有类决定是否继续允许）
     */
    public static boolean canShowPopup = true;

    /**
     * 极光推送接口
     */
    private JPluginPlatformInterface jPushInterface;

    /**
     * 当前缓存的待处理Intent
     */
    private Intent pendingIntent;

    /**
     * 标题栏是否透明
     */
    private boolean titleTransparent;

    /**
     * 根布局拦截容器
     */
    private InterceptFrameLayout rootFrameLayout;

    /**
     * 根布局
     */
    View mainLayout;

    /**
     * fragment的根 - MainRootViewPager
     */
    TDMainRootViewPager rootViewPager;

    /**
     * 蒙层
     */
    View maskView;

    /**
     * 侧滑菜单滑动偏移量
     */
    final float slidingOffset;

    /**
     * 侧滑菜单控制器
     */
    private SlidingMenu slidingMenu;

    /**
     * 个人中心视图
     */
    PersonalCenterView userInfoLayer;

    /**
     * 更多书籍入口标记
     */
    private ImageView moreBookFlag;

    /**
     * 标题栏
     */
    View toolbarBgView;

    /**
     * 上次点击Tab的ID，用于刷新数据
     */
    private int lastTabId;

    /**
     * 上次按返回键的时间（毫秒）
     */
    private long lastBackPressTime;

    /**
     * 首页持有类
     */
    private HomePagePresenter homePresenter;

    /**
     * 首次启动默认显示的位置，0是书架，1为书城，2为发现
     */
    private int initialTab;

    /**
     * APP初次启动
     */
    private boolean firstResume = true;

    /**
     * 当前Tab位置（0书架, 1书城, 2发现）
     */
    private int currentTab;
    /**
     * 切换到书城时是否打开待处理的页面
     */
    private boolean pendingBrowserOpen = false;
    /**
     * 更新间隔时间（毫秒）- 1小时
     */
    private final long updateInterval = 1 * 60 * 60 * 1000;
    /**
     * 是否需要刷新个人中心
     */
    private boolean needRefreshUserCenter;
    /**
     * 返回键处理状态，为0时处理返回键
     */
    private int backState = 0;
    /**
     * 是否已处理过Intent
     */
    int intentHandled = 0;

    int pendingTab = 0;

    /**
     * 顶部工具栏图标-搜索
     */
    private ImageView searchIcon;

    /**
     * 顶部工具栏图标-更多
     */
    private BookshelfMenuView moreMenuView;

    /**
     * toolbar上方的搜索提示文本
     */
    private TextView searchHintText;

    /**
     * 书架管理浮窗
     */
    private View floatLayer;

    /**
     * 书籍管理工具栏
     */
    private View bookManagementLayout;

    /**
     * Its label switches between 全选 and 取消, and onClick reads the label to decide whether to check
     * or uncheck every shelf book.
     */
    private TextView checkAllText;

    /**
     * Tapping it leaves shelf edit mode through the shelf presenter.
     */
    private TextView completeText;

    /**
     * 用户信息
     */
    private ImageView userAvatarImage;

    /**
     * Holds the avatar. Tapping it toggles the sliding menu. setToolbarNormal and setToolbarState
     * hide or show it per tab and per edit mode.
     */
    private View userAvatarLayout;

    /**
     * 标题栏-用户信息红点
     */
    private ImageView mainViewDot;

    /**
     * toolbar标题
     */
    private TextView toolbarTitle;

    /**
     * Made visible only by the bookstore row of updateToolbarForTab.
     */
    private View searchBackground;

    /**
     * Wraps the search hint and icon. It is shown when either one is on, and its background
     * switches between gray and white in setToolbarState and onSlideAlpha.
     */
    private LinearLayout menuLayout;

    /**
     * Made visible by every setToolbarState call. onSlideAlpha hides it while the toolbar
     * background has any opacity.
     */
    private View dividerView;

    /**
     * performClick on these buttons drives tab selection. setChecked on them keeps the group in
     * step when the page changes without a tap.
     */
    private RadioButton bookshelfTab, bookstoreTab, discoverTab;

    /**
     * 底部tab切换组
     */
    private RadioGroup tabRadioGroup;
    /**
     * 书架是否初始化完成
     */
    private boolean bookShelfInitialized = false;

    /**
     * 构造方法：初始化侧滑偏移量，将dp转换为px
     */
    public TDMainActivity() {
        super();
        // The 295 dp offset is converted to pixels once, here. initSlidingMenu casts it to int for
        // setBehindOffset, which drops any fraction.
        slidingOffset = AppUtils2.dpToPx(295);
    }

    /**
     * The order matters. initComponents creates homePresenter, which setupViewPager,
     * selectInitialTab and the IO loaders all use. initViews sets the layouts before
     * setupViewPager reads rootViewPager. A sticky Intent event can already arrive during the
     * EventBus registration inside initComponents.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 禁用默认转场动画
        setUseDefaultTransition(false);
        super.onCreate(savedInstanceState);
        // 禁用滑动返回（主页面不需要返回手势）
        setSwipeBackEnable(false);
        // 标记应用未销毁
        destroyed = false;
        // 设置单例引用
        instance = this;
        // 初始化核心组件：事件总线、CDN管理、首页持有类、书架检查、推送等
        initComponents();
        // 初始化View组件和点击监听
        initViews();
        // 初始化ViewPager适配器和页面切换监听
        setupViewPager();
        // 根据initialTab选中默认Tab页
        selectInitialTab();
        // 在IO线程加载首页数据
        loadHomeData();
        // 在IO线程备份书架
        backupBookShelf();
        // 初始化应用数据
        initAppData();
        // 同步书架更新
        syncBookshelfUpdate();
        // 初始化评论
        new UserActions().loadCommentList(this);
    }

    @Override
    public void onAttachedToWindow() {
        // Runs after onCreate. Any sticky Intent delivered at registration has therefore already
        // been handled while intentHandled was still 0, and from here on handleIntent sets it to
        // 1, so later sticky Intents are ignored.
        super.onAttachedToWindow();
        // 处理启动Activity的Intent
        handleIntent(getIntent());
    }

    /**
     * 处理新的Intent
     *
     * @param intent 新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each Intent delivered to the running activity goes through the same dispatch as the
        // launch Intent.
        handleIntent(intent);
    }

    /**
     * 初始化核心组件
     * 包括事件总线注册、CDN管理、首页持有类、书架检查、行为上报、推送别名和广告状态同步
     */
    private void initComponents() {
        // 设置全屏通知栏主题
        setComeFromFullscreenTheme();
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 注册CDN管理
        CdnManager.getInstance().listenForRegistration(this);
        // 首页持有类
        homePresenter = new HomePagePresenter(this, userInfoLayer);
        // 每次启动app，自动检测书架
        initBookShelf();
        if (ApplicationData.instance.getSessionHelper().isLoggedIn()
                && !AppPreferences.getAppFlagBoolean(AppPreferences.buildUserKeyAlt("isUpLoadSuccess"), false)) {
        }
        // Behavior logs are flushed on a 500 ms timer rather than during onCreate itself.
        reportBehaviorDelayed();
        // The push-settings upload runs again on each launch while a value is stored under this
        // key and that value is not success.
        String str = AppPreferences.getAppFlagStringEmpty("uploadBookUpdateInfo");
        if (str.length() > 0) {
            if (!"success".equals(str)) {
                new UserActions().uploadPushSettings(this);
            }
        }
        // The push alias is bound to the current username on every launch.
        AppDialogHelper.bindPushAlias(ApplicationData.instance.getSessionHelper().getUserInfo().getUsername());
        // Created here because onStart, onStop and onActivityResult all call into it, and onStart
        // follows onCreate.
        jPushInterface = new JPluginPlatformInterface(getApplicationContext());
        homePresenter.checkPopMessage();
        // getNavigationBarColor needs API 21, hence the version check. The color is stored only
        // while the saved value is still -1, so later launches keep the first recorded value.
        if (AppUtils2.isLollipopOrLater()) {
            if (AppUtils2.hasNavigationBar((Context) this)) {
                // 仅在未保存过导航栏颜色时记录
                if (AppPreferences.getDefaultNavBarColor() == -1)
                    AppPreferences.setDefaultNavBarColor(getWindow().getNavigationBarColor());
            }
        }
        reportAndroidP();
        SyncAccountManager.syncAdvertStatus(this);

    }

    /**
     * 加载阅读习惯数据
     * 上传阅读偏好信息
     */
    private void loadReadLikeData() {
        // Both values come from per-user keys, so the upload sends the current user's stored gene
        // text and readLike number.
        String gene = AppPreferences.getAppFlagStringEmpty(AppPreferences.buildUserKeyAlt("gene"));
        int readLike = AppPreferences.getAppFlagInt(AppPreferences.buildUserKeyAlt("readLike"));
        // The request is enqueued, so this method returns before the upload finishes, and
        // UploadResultCallback receives the outcome.
        new LoginPromptHelper().buildRequest(null).create(ReadPreferenceApi.class).setUserGenes(readLike, gene).enqueue(new UploadResultCallback(this));
    }

    /**
     * 初始化View组件和UI引用
     * 设置布局和侧滑菜单内容，通过findViewById获取所有控件引用，
     * 初始化用户信息栏、侧滑菜单，设置所有控件的点击/状态变化监听器。
     */
    private void initViews() {
        //设置主布局
        setContentView(R.layout.td_main_layout);
        //设置侧滑菜单布局
        setBehindContentView(R.layout.td_main_user_info_layout);
        // Every lookup comes after both layout calls. Before setContentView and
        // setBehindContentView, findViewById would not find these views.
        this.userAvatarLayout = findViewById(R.id.layout_user_avatar);
        this.rootFrameLayout = (InterceptFrameLayout) findViewById(R.id.root_view);
        //顶部书架管理
        this.bookManagementLayout = findViewById(R.id.layout_book_management);
        //底部导航栏
        this.tabRadioGroup = (RadioGroup) findViewById(R.id.radio_tab);
        //书架管理浮窗
        this.floatLayer = findViewById(R.id.float_layer);
        this.maskView = findViewById(R.id.mask);
        //顶部工具栏
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
        this.toolbarBgView = findViewById(R.id.toolbar_bg_view);
        this.searchBackground = findViewById(R.id.search_background);
        this.searchIcon = (ImageView) findViewById(R.id.toolbar_search);
        this.moreMenuView = (BookshelfMenuView) findViewById(R.id.toolbar_more);
        this.checkAllText = (TextView) findViewById(R.id.book_management_check_all);
        this.mainLayout = findViewById(R.id.main_layout);
        RelativeLayout titleBarLayout = (RelativeLayout) findViewById(R.id.td_mian_title);
        this.completeText = (TextView) findViewById(R.id.book_management_complete);
        this.searchHintText = (TextView) findViewById(R.id.toolbar_search_hint);
        this.dividerView = findViewById(R.id.divider);
        this.bookshelfTab = (RadioButton) findViewById(R.id.main_tab_1);
        this.bookstoreTab = (RadioButton) findViewById(R.id.main_tab_2);
        this.discoverTab = (RadioButton) findViewById(R.id.main_tab_3);
        this.userAvatarImage = (ImageView) findViewById(R.id.user_avatar);
        this.mainViewDot = (ImageView) findViewById(R.id.viewDot);
        this.rootViewPager = (TDMainRootViewPager) findViewById(R.id.fragment_root);
        //更多书籍红点
        this.moreBookFlag = (ImageView) findViewById(R.id.flag_more_book);
        //初始化用户信息栏
        this.userInfoLayer = new PersonalCenterView(this, this, findViewById(R.id.user_info_root));
        //初始化侧滑
        initSlidingMenu();
        //注册用户信息栏的EventBus监听
        EventBus.getDefault().register(userInfoLayer);
        //头像加载
        loadUserAvatar(userInfoLayer.getUserImageUrl());
        //信息红点
        updateMainViewDot();
        //标签点击监听
        this.tabRadioGroup.setOnCheckedChangeListener(this);
        //顶部控件监听
        this.searchHintText.setOnClickListener(this);
        // The more menu reports numeric item ids to onMoreMenuItemClick instead of going through
        // onClick.
        this.moreMenuView.setOnMenuItemClickListener(this);
        this.searchIcon.setOnClickListener(this);
        this.userAvatarLayout.setOnClickListener(this);
        this.checkAllText.setOnClickListener(this);
        this.completeText.setOnClickListener(this);
        this.floatLayer.setOnClickListener(this);
        titleBarLayout.setOnClickListener(this);
        this.moreBookFlag.setOnClickListener(this);
        //底部导航
        this.bookshelfTab.setOnClickListener(this);
        // Tab buttons get click listeners on top of the group's checked listener. A second tap on
        // a tab that is already checked causes no checked change, so only onClick can see it for
        // repeat-tap detection.
        this.bookstoreTab.setOnClickListener(this);
        this.discoverTab.setOnClickListener(this);
        // Runs last, after every view reference and listener is in place.
        homePresenter.checkVersionAndMigrate();
    }

    /**
     * 初始化ViewPager并设置ViewPager的基础属性
     * 包括：设置适配器、预加载页数、滑动时的回调
     */
    public void setupViewPager() {
        //设置ViewPager的适配器
        this.rootViewPager.setAdapter(homePresenter.createAdapter());
        //设置ViewPager的预加载页数
        this.rootViewPager.setOffscreenPageLimit(3);
        //设置ViewPager的滑动监听
        this.rootViewPager.setOnPageChangeListener(homePresenter.pageChangeListener);
    }

    /**
     * 根据 initialTab 选中默认Tab页
     * 书架页根据引导状态刷新或显示引导，书城页刷新数据
     */
    private void selectInitialTab() {
        // This light status bar is overridden below for the bookstore case.
        ActivityStyleHelper.setLightStatusBar(this);
        //初始化默认UI展示哪个位置的Fragment
        this.initialTab = homePresenter.getSavedMainPosition();
        //切换到默认页
        this.rootViewPager.setCurrentItem(this.initialTab);
        //更新工具栏
        updateToolbarForTab(this.initialTab);
        // Only positions 0 and 1 click a tab and refresh. Any other saved position switches the
        // pager and toolbar but clicks no tab.
        switch (this.initialTab) {
            case 0:
                //默认选中书架菜单
                bookshelfTab.performClick();
                //书架引导
                if (AppPreferences.getAppFlagBoolean("isShowBookShelfGuide", false)) {
                    // When isShowBookShelfGuide is set, the tab refreshes now. Otherwise the guide
                    // is queued and no refresh runs here.
                    refreshCurrentTab();
                } else {
                    showBookShelfGuide();
                }
                // A one-shot flag: when it is set it is cleared, and the stored themainposition is
                // reset to 0, the shelf.
                if (AppPreferences.getAppFlagBoolean("into_shelf_from_recommend", false)) {
                    AppPreferences.setAppFlagBoolean("into_shelf_from_recommend", false);
                    AppPreferences.setAppFlagInt("themainposition", 0);
                }
                break;
            case 1:
                //默认选中书城菜单
                bookstoreTab.performClick();
                refreshCurrentTab();
                // Runs after updateToolbarForTab has set a light bar, so the bookstore starts with
                // a dark status bar.
                ActivityStyleHelper.setDarkStatusBar(this);
                break;
        }
    }

    //显示首页弹窗，并更新是否仍可显示弹窗
    private void checkShowPopup() {
        // The presenter gets the current allowance and returns the new one. The result goes into
        // the static field that onResume and the gift handler in onEventMainThread(EventMessage)
        // also read.
        canShowPopup = homePresenter.checkCheckInGift(canShowPopup);
    }

    /**
     * 初始化侧滑菜单
     */
    private void initSlidingMenu() {
        // The menu comes from the base activity and is set up inside initViews, after the behind
        // layout exists.
        this.slidingMenu = getSlidingMenu();
        //设置菜单偏移
        this.slidingMenu.setBehindOffset((int) this.slidingOffset);
        //设置模式
        this.slidingMenu.setMode(0);
        //设置手势模式
        this.slidingMenu.setTouchModeAbove(1);
        //设置主内容区遮罩程度
        this.slidingMenu.setFadeDegree(0.6f);
        //设置滑动时的alpha监听
        this.slidingMenu.setSlideAlphaListener(new SlideAlphaListener(this));
        //设置菜单打开、关闭的监听
        this.slidingMenu.setOpenListener(new PersonalCenterOpenListener(this));
        this.slidingMenu.setCloseListener(new PersonalCenterCloseListener(this));
        // 设置侧滑 透明状态栏
        this.slidingMenu.setInsetsListener(new MainActivityInsetsListener(this));
    }

    @Override
    public void shareFinish(int requestCode) {
        // Reads index 1 of the presenter's fragment list for both the null check and the call.
        if (getBookstoreFragment() != null) {
            getBookstoreFragment().notifyShareFinished(requestCode);
        }
    }

    public void updateMainViewDot() {
        // On the first call of each day the stored date is replaced and the dot flag is forced
        // back to true. For example, a date stored yesterday differs from today's compact date, so
        // the flag resets and the dot can show again.
        if (!AppPreferences.getAppFlagStringEmpty("isShowMainViewDotDate").equals(AppUtils2.getTodayDateCompact())) {
            AppPreferences.setAppFlagString("isShowMainViewDotDate", AppUtils2.getTodayDateCompact());
            AppPreferences.setAppFlagBoolean("isShowMainViewDot", true);
        }
        // Shows the dot only while the user center is not on screen. This method never hides it;
        // setDotVisibility is the way to do that.
        if (AppPreferences.getAppFlagBoolean("isShowMainViewDot", true)) {
            if (!userInfoLayer.isShown()) {
                setDotVisibility(View.VISIBLE);
            }
        }
    }

    public void setDotVisibility(int visibility) {
        this.mainViewDot.setVisibility(visibility);
    }

    private void loadUserAvatar(String str) {
        // The null check covers calls made before initViews assigns the view. The same login icon
        // is used as placeholder and as error image, so a failed load still shows it.
        if (this.userAvatarImage != null) {
            com.bumptech.glide.Glide.with(this).load(str).placeholder(R.drawable.user_space_login_icon)
                    .error(R.drawable.user_space_login_icon).dontAnimate().into(this.userAvatarImage);
        }
    }

    public void onSlideAlpha(float slideAlpha) {
        // slideAlpha sets the toolbar background's opacity directly.
        this.toolbarBgView.setAlpha(slideAlpha);
        // On the bookstore tab the search box turns white as soon as alpha is above 0, and the
        // status bar turns dark only above 0.1. For example, 0.05 gives a white box with a light
        // bar, 0.5 a white box with a dark bar, and 0 a gray box with a light bar.
        if (currentTab == 1) {
            menuLayout.setBackgroundResource(slideAlpha > 0 ? R.drawable.book_store_search_bg_white : R.drawable.book_store_search_bg_gray);
            if (slideAlpha > 0.1) {
                ActivityStyleHelper.setDarkStatusBar(this);
            } else {
                ActivityStyleHelper.setLightStatusBar(this);
            }
        }
        // titleTransparent is true and the divider visible only when alpha is 0 or below.
        this.titleTransparent = !(slideAlpha > 0);
        this.dividerView.setVisibility(slideAlpha > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取书架Fragment实例
     *
     * @return 书架Fragment
     */
    public BookShelfFragment getBookshelfFragment() {
        // Index 0 of the presenter's list is cast to the shelf fragment, so the list order must
        // match the tab order. A different type at that index throws ClassCastException.
        return (BookShelfFragment) homePresenter.getFragments().get(0);
    }

    /**
     * 获取书城Fragment实例
     *
     * @return 书城Fragment
     */
    public BookstoreBrowserFragment getBookstoreFragment() {
        return (BookstoreBrowserFragment) homePresenter.getFragments().get(1);
    }

    /**
     * 获取BookshelfPresenter
     *
     * @return 控制器，如果BookshelfFragment为null则返回null
     */
    public BookshelfPresenter getBookshelfController() {
        // Returns null when slot 0 holds no fragment, so callers such as onBackPressed and
        // refreshAllData can test for a missing shelf.
        return getBookshelfFragment() == null ? null : getBookshelfFragment().getPresenter();
    }

    /**
     * 窗口焦点变化回调
     *
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 根据位置选中Tab
     * 仅在目标Tab不是当前Tab时切换
     *
     * @param index Tab索引（0书架, 1书城, 2发现）
     */
    public synchronized void selectTab(int index) {
        // performClick fires onClick and also checks the radio button, whose checked change moves
        // the pager. The currentTab test keeps a second click on the current tab from counting as
        // a repeat tap in onTabClick, which would scroll that page to the top.
        switch (index) {
            case 0:
                if (currentTab != 0) {
                    bookshelfTab.performClick();
                }
                break;
            case 1:
                if (currentTab != 1) {
                    bookstoreTab.performClick();
                }
                break;
            case 2:
                if (currentTab != 2) {
                }
                break;
        }
    }

    /**
     * 侧滑菜单打开时先关闭，再选中Tab
     *
     * @param position Tab索引（0书架, 1书城, 2发现）
     */
    public void switchTab(int position) {
        // An open menu is closed first, so the tab change happens with the content showing.
        if (slidingMenu.isMenuShowing())
            slidingMenu.showContent();
        selectTab(position);
    }

    /**
     * 当前Tab为默认Tab时刷新，并检查版本更新. From onCreate the pager has not made the tab's
     * fragment yet: it is skipped, as HomePagePresenter.switchFragment skips it, and loads its
     * page when its view is created.
     */
    private void refreshCurrentTab() {
        // Acts only when the visible tab is the saved default. For example, with saved position 1
        // and currentTab 0 nothing runs, not even the version check.
        if (this.currentTab == homePresenter.getSavedMainPosition()) {
            BaseHomeFragment fragment = homePresenter.getFragment(homePresenter.getSavedMainPosition());
            if (fragment.isViewCreated())
                fragment.onRefresh();
            // The version check runs whether or not the fragment was ready to refresh.
            new UserActions().checkVersionUpdate(this, true);
        }
    }

    /**
     * 已登录时同步书架
     */
    public void syncBookshelfUpdate() {
        // Skipped for guests. The callbacks receive the update result or an empty reply.
        if (ApplicationData.instance.getSessionHelper().isLoggedIn()) {
            new UserActions().checkBookUpdates(this, new BookshelfUpdateCallBack(this), new EmptyCallBack(this));
        }
    }

    /**
     * 显示书架引导弹窗
     */
    private void showBookShelfGuide() {
        // Guide dialogs go through enqueueAction like the other home dialogs here, so the
        // presenter decides when they appear.
        homePresenter.enqueueAction(new BookshelfGuideDialog(this, ""));
    }

    /**
     * 显示书城引导弹窗
     */
    private void showBookStoreGuide() {
        homePresenter.enqueueAction(new BookstoreGuideDialog(this, ""));
    }

    public void openBrowser(String url) {
        try {
            // The URL travels inside a Bundle stored under the browser class name, with URL_KEY as
            // its inner key.
            this.pendingIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(MainBrowserActivity.URL_KEY, url);
            this.pendingIntent.putExtra(MainBrowserActivity.class.getName(), bundle);
            this.pendingIntent.setClass(this, MainBrowserActivity.class);
            // On the shelf tab, edit mode is left first and pendingBrowserOpen is set.
            // onPositionChanged starts pendingIntent on reaching tab 1 only while it is still
            // non-null, and this method sets it to null right after the launch.
            if (currentTab == 0) {
                this.pendingBrowserOpen = true;
                if (getBookshelfFragment().getPresenter().isEditMode()) {
                    getBookshelfFragment().getPresenter().setEditMode(false);
                }
            }
            startActivity(pendingIntent);
            this.pendingIntent = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the same Intent as openBrowser but leaves tab state and edit mode alone.
     */
    public void openBrowserDirect(String url, String channelCode) {
        try {
            this.pendingIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(MainBrowserActivity.URL_KEY, url);
            this.pendingIntent.putExtra(MainBrowserActivity.class.getName(), bundle);
            this.pendingIntent.setClass(this, MainBrowserActivity.class);
            startActivity(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean handleIntent(Intent intent) {
        // Set before branching, so the sticky Intent subscriber ignores any delivery after this
        // point.
        this.intentHandled = 1;
        boolean result = true;
        // Returns true only for the two custom actions. Every other Intent returns false after
        // being routed by its actionUrl extra or by AppDialogHelper.
        if ("com.tallatix.android.OPEN_BROWSER".equals(intent.getAction())) {
            openBrowser(intent.getDataString());
        } else if ("com.tallatix.android.OPEN_POP".equals(intent.getAction()) && intent.getData() != null) {
            RouteDispatcher.dispatch(intent.getDataString(), this);
        } else {
            result = false;
            // A link's actionUrl, carried on by LoadingActivity from a cold start, opens as it
            // does while the app runs.
            if (!TextUtils.isEmpty(intent.getStringExtra("actionUrl")))
                AppDialogHelper.launchFromAction(this, intent.getStringExtra("actionUrl"));
            else
                AppDialogHelper.handleIntentAction(this, intent);
        }
        return result;
    }

    private void onDelayedInit() {
    }

    public void refreshAllData() {
        // Clears the web cache and then posts refresh strings for browser, search, batch download
        // and whole-book purchase screens, before leaving shelf edit mode and refreshing every
        // home fragment.
        TDWebView.clearCache();
        EventBus.getDefault().post("event_main_browser_refresh");
        EventBus.getDefault().post("event_pop_browser_refresh");
        EventBus.getDefault().post("event_search_book_refresh");
        EventBus.getDefault().post("event_batchdownload_refresh");
        EventBus.getDefault().post("event_refresh_wholebookbuy");
        //编辑模式下，重置编辑模式
        if (getBookshelfController() != null && getBookshelfController().isEditMode()) {
            getBookshelfController().setEditMode(false);
        }
        homePresenter.refreshAllFragments();
    }

    public void resetUserInfo() {
        this.userInfoLayer.refresh();
    }

    /**
     * 设置滑动开关
     * 同时控制 InterceptFrameLayout 和 MainRootViewPager
     *
     * @param enabled true启用滑动，false禁用
     */
    public void setSwipeEnabled(boolean enabled) {
        this.rootFrameLayout.setScrollEnabled(enabled);
        this.rootViewPager.setSwipeEnabled(enabled);
    }

    /**
     * 设置书架管理浮层状态
     * true时显示浮层，隐藏"全选"和"完成"
     * false时隐藏浮层，显示"全选"和"完成"
     *
     * @param editMode true显示浮层，false隐藏浮层
     */
    public void setEditMode(boolean editMode) {
        this.floatLayer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        this.checkAllText.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        this.completeText.setVisibility(!editMode ? View.VISIBLE : View.INVISIBLE);
    }

    public void showNormalToolbar() {
        // The inverse of showEditToolbar: the avatar and more menu come back, the management bar
        // hides and the search icon returns.
        setToolbarNormal(true);
        this.bookManagementLayout.setVisibility(View.GONE);
        this.searchIcon.setVisibility(View.VISIBLE);
    }

    /** Normal shelf toolbar shows the avatar and the more menu; the edit toolbar hides them. */
    private void setToolbarNormal(boolean normal) {
        this.userAvatarLayout.setVisibility(normal ? View.VISIBLE : View.GONE);
        this.moreMenuView.setVisibility(normal ? View.VISIBLE : View.GONE);
    }

    public void showEditToolbar() {
        setToolbarNormal(false);
        this.bookManagementLayout.setVisibility(View.VISIBLE);
        // The label is reset each time edit mode opens because onClick chooses between check-all
        // and cancel by reading this text.
        this.checkAllText.setText("全选");
        this.searchIcon.setVisibility(View.GONE);
    }

    /**
     * 日夜间模式切换，同步更新个人中心视图
     *
     * @param z 是否为夜间模式
     */
    @Override
    public void updateExtraDayNight(boolean z) {
        super.updateExtraDayNight(z);
        this.userInfoLayer.updateDayNightView(z);
    }

    @Override
    public void showGrowUpLevel(String level) {
        // Integer.valueOf throws NumberFormatException for a level that is not numeric.
        LevelUpDialog levelUpDialog = new LevelUpDialog(this, Integer.valueOf(level));
        homePresenter.enqueueAction(levelUpDialog);
    }

    @Override
    public void onCheckInStateChanged(int day) {
    }

    public int getUserInfoState() {
        // Returns -1 before initViews creates the user center, and its check-in day count after
        // that.
        if (userInfoLayer == null) return -1;
        return userInfoLayer.getCheckInDays();
    }

    /**
     * 获取首次启动默认显示的Tab
     *
     * @return Tab索引（0书架, 1书城, 2发现）
     */
    public int getInitialTab() {
        return this.initialTab;
    }

    public void showOpenPushDialog() {
        boolean isShowOpenPushDialog = AppPreferences.getAppFlagBoolean("is_show_open_push_dialog", false);
        boolean canPopup = homePresenter.isPushDisabled();
        // Queued only when the stored flag is true and the presenter reports push as disabled.
        if (isShowOpenPushDialog && canPopup) {
            PushEnablePopup pushEnablePopup = new PushEnablePopup(this, "");
            homePresenter.enqueueAction(pushEnablePopup);
        }
    }


    public void onTabClick(View view) {
        // Detects a repeat tap. The first tap stores the tab id, and a second tap on the same id
        // scrolls the current page to the top and reports navigationbar_doubleClick. For example,
        // shelf then shelf scrolls, while shelf, store, store scrolls on the third tap. No timing
        // is checked, so taps far apart still count.
        if (lastTabId == view.getId()) {
            homePresenter.getFragment(rootViewPager.getCurrentItem()).scrollToTop();
            AnalyticsEvents.reportEvent("navigationbar_doubleClick");
        } else {
            lastTabId = view.getId();
        }
    }


    /**
     * 恢复已保存的Tab状态
     *
     * @param savedInstanceState 保存的Bundle
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 恢复ViewPager的CurrentItem，与RadioGroup的已选项保持一致
        super.onRestoreInstanceState(savedInstanceState);

        // Child index i is taken as pager page i, so the group must hold exactly the tab buttons
        // in page order. A child that is not a RadioButton throws ClassCastException.
        for (int i = 0; i < this.tabRadioGroup.getChildCount(); i++) {
            if (((RadioButton) this.tabRadioGroup.getChildAt(i)).isChecked()) {
                this.rootViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 主页面显示回调
     * 处理Push弹窗、侧滑菜单刷新、检查弹窗显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first.
        EventBus.getDefault().post("event_share_closspd");
        if (firstResume) {
            firstResume = false;
        }
        // The push dialog is queued only on the saved default tab and only while the menu is
        // closed.
        if (currentTab == homePresenter.getSavedMainPosition()) {
            if (!slidingMenu.isMenuShowing()) {
                showOpenPushDialog();
            }
        }
        // needRefreshUserCenter is set by the event_update_refresh_pensoncenter string. It is
        // consumed here and cleared after every call, whatever refreshIfDue decides.
        if (slidingMenu.isMenuShowing()) {
            userInfoLayer.refreshIfDue(needRefreshUserCenter);
            needRefreshUserCenter = false;
        }
        // Popups wait until the pager is idle, popups are still allowed and the user center is
        // hidden.
        if (rootViewPager.isIdle()) {
            if (canShowPopup && !userInfoLayer.isShown()) {
                checkShowPopup();
            }
        }
    }

    /**
     * 主页面隐藏回调
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 可见回调
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Relies on jPushInterface from initComponents.
        jPushInterface.onStart(this);
    }

    /**
     * 不可见回调
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pending update warnings are cleared each time the screen leaves view.
        ApplicationData.getUpdateWarnInfo().clear();
        jPushInterface.onStop(this);
    }

    /**
     * 销毁回调
     * 注销EventBus监听器，更新广告状态，重置单例引用
     */
    @Override
    protected void onDestroy() {
        // 注销个人中心视图的EventBus监听器
        EventBus.getDefault().unregister(userInfoLayer);
        // Both subscribers registered during creation are unregistered here. Otherwise EventBus
        // would keep references to the destroyed activity and its user center.
        EventBus.getDefault().unregister(this);
        // 更新广告SDK状态
        getContentResolver().call(Advert.contentUri2, "syncDestroyStatusMethod", null, null);
        // 标记应用已销毁
        destroyed = true;
        // instance is cleared only when finishing. On recreation the old reference stays until the
        // new onCreate replaces it, while destroyed is set either way.
        if (isFinishing()) {
            // 清除单例引用
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Activity结果回调
     * 主要处理极光推送插件结果
     *
     * @param requestCode 请求码（10001为极光插件结果）
     * @param resultCode 结果码
     * @param data 返回的Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is forwarded to the push interface.
        if (requestCode == 10001)
            jPushInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 返回键处理
     * 优先级：关闭书架编辑面板 → 退出编辑模式 → 两次返回退出
     */
    @Override
    public void onBackPressed() {
        // Back is ignored entirely while backState is not 0.
        if (backState != 0) {
            return;
        }
        BookshelfPresenter bookshelfController = getBookshelfController();
        // An open folder sheet is closed first, then edit mode is left, and only after that does
        // the exit timing apply. Each step consumes the press.
        if (bookshelfController != null && bookshelfController.getDialogManager().isFolderSheetShowing()) {
            bookshelfController.getDialogManager().hideBottomSheet();
            return;
        }
        if (bookshelfController != null && bookshelfController.isEditMode()) {
            bookshelfController.setEditMode(false);
            return;
        }
        long v = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, a press at t=10000 with lastBackPressTime
        // 0 gives 10000 ≥ 2000, so the toast shows and 10000 is stored. A press at t=11500 gives
        // 1500 < 2000 and exits, while one at t=12500 only shows the toast again.
        if (v - lastBackPressTime >= 2000L) {
            AppUtils2.showToast(AppUtils2.getStringFormatted(R.string.exit_message,
                    new Object[]{AppUtils2.getString(com.qq.e.R.string.app_name)}), false);
            lastBackPressTime = v;
        } else {
            // The backup is started on an IO thread and is not awaited before refreshAppData runs.
            backupBookShelf();
            AnalyticsEvents.reportEvent("Exit");
            AppDialogHelper.refreshAppData(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_management_check_all:
                // The current label decides the action, and the new label is set before the
                // presenter changes the selection.
                if (TextUtils.equals(this.checkAllText.getText(), "取消")) {
                    this.checkAllText.setText("全选");
                    AnalyticsEvents.reportEvent("bookshelf_suspend_edit_cancel");
                    getBookshelfController().setCheckAll(false);
                } else {
                    AnalyticsEvents.reportEvent("bookshelf_suspend_edit_checkall");
                    this.checkAllText.setText("取消");
                    getBookshelfController().setCheckAll(true);
                }
                // The delete button is recomputed after either change.
                getBookshelfController().getDialogManager().updateDeleteButton();
                break;
            case R.id.book_management_complete:
                AnalyticsEvents.reportEvent("bookshelf_suspend_edit_done");
                getBookshelfController().setEditMode(false);
                break;
            case R.id.flag_more_book: {
                this.rootViewPager.setCurrentItem(1);
                break;
            }
            case R.id.float_layer:
                getBookshelfController().getDialogManager().hideBottomSheet();
                break;
            case R.id.layout_user_avatar: {
                slidingMenu.toggle();
                break;
            }
            // Tabs 1 and 2 go through repeat-tap detection. Tab 3 only records its id, so it never
            // scrolls to the top, but it does break a sequence on the other tabs.
            case R.id.main_tab_1:
            case R.id.main_tab_2:
                onTabClick(v);
                break;
            case R.id.main_tab_3: {
                lastTabId = v.getId();
                break;
            }
            case R.id.toolbar_search_hint:
            case R.id.toolbar_search: {
                AnalyticsEvents.reportEventNoCallback("search");
                // The analytics name follows currentTab, and then the search screen opens from
                // every tab.
                if (currentTab == 0) {
                    AnalyticsEvents.reportEvent("bookshelf_search");
                } else if (currentTab == 1) {
                    AnalyticsEvents.reportEvent("bookstore_search");
                } else if (currentTab == 2) {
                    AnalyticsEvents.reportEvent("originality_search");
                }
                startActivity(new Intent(this, SearchBookActiviy.class));
                break;
            }
        }
    }

    @TargetApi(28)
    public void reportAndroidP() {
        // Posted to the decor view, so the cutout check runs on a later main-thread pass once the
        // view is attached.
        getWindow().getDecorView().post(() -> UserScopedPrefs.INSTANCE.putValue("android_p_bound", NotchUtils.hasCutout(this)));
    }

    @Override
    public boolean isLoggedIn() {
        return slidingMenu != null && slidingMenu.isMenuShowing();
    }

    public void backupBookShelf() {
        // Fire-and-forget on an IO thread: the emitter never signals, and nothing waits for the
        // backup.
        Observable.create(emitter -> homePresenter.backupCloudBookShelf()).subscribeOn(Schedulers.io()).subscribe();
    }

    public void loadHomeData() {
        // Both presenter calls run in sequence on the same IO subscription.
        Observable.create(emitter -> { homePresenter.prepareChapterDownloads(); homePresenter.checkLeastReport(); }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void initAppData() {
        // Statistics and the CDN pool refresh run together off the main thread. Nothing observes
        // when they finish.
        Observable.create(emitter -> {
            ApplicationData.instance.initStatistics();
            CdnManager.getInstance().refreshCdnPool(this);
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void reportBehaviorDelayed() {
        // Observable.timer emits once after 500 ms on RxJava's computation scheduler, so the body
        // runs off the main thread. isFinishing skips the flush if the activity is closing by
        // then.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .doOnNext(tick -> {
                    if (isFinishing()) {
                        return;
                    }
                    onDelayedInit();
                    BehaviorLogger.INSTANCE.flush(false, true);
                    TDAdvertBehaviorManager.INSTANCE.saveBehavior(false, true);
                })
                .subscribe();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The flag shows only when the saved default tab is the shelf and the bookstore was last
        // entered on an earlier day. For example, a stored time of 0 or from yesterday with
        // initialTab 0 shows it. Choosing the store hides it and stores the current time.
        boolean isSameDay = DateUtils.isSameDayMillis(AppPreferences.getAppFlagLong("into_bookstore_last_time", 0L), System.currentTimeMillis());
        //更多书籍红点
        moreBookFlag.setVisibility(initialTab == 0 && !isSameDay ? View.VISIBLE : View.GONE);
        switch (checkedId) {
            case R.id.main_tab_1:
                this.rootViewPager.setCurrentItem(0);
                break;
            case R.id.main_tab_2:
                moreBookFlag.setVisibility(View.GONE);
                this.rootViewPager.setCurrentItem(1);
                AppPreferences.setAppFlagLong("into_bookstore_last_time", System.currentTimeMillis());
                break;
            case R.id.main_tab_3:
                this.rootViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 根据位置设置工具栏状态
     * 书架Tab：显示用户头像、书架标题、搜索和更多菜单按钮
     * 书城Tab：显示用户头像、搜索提示文本和搜索背景
     * 发现Tab：隐藏头像和搜索按钮，显示"发现"标题
     *
     * @param index 页面位置（0书架, 1书城, 2发现）
     */
    private void updateToolbarForTab(int index) {
        switch (index) {
            case 0://书架
                // Shelf: avatar, more menu, hint and search icon on, search background off, title
                // 书架, white menu background.
                setToolbarState(true, true, true, false, true, R.drawable.icon_main_search, "书架", false, true, false, false);
                break;
            case 1://书城
                // Store: avatar, hint, search background and search icon on, more menu off, empty
                // title, gray menu background.
                setToolbarState(true, false, true, true, true, R.drawable.yutang_search, "", false, true, false, true);
                break;
            case 2://发现
                // Discover: every toolbar control is off, so menuLayout hides, the title reads 发现
                // and the root layout enters drawer mode.
                setToolbarState(false, false, false, false, false, R.drawable.icon_main_search, "发现", true, true, false,false);
                break;
        }
    }

    /**
     * Parameters map one to one onto toolbar widgets. menuLayout shows when hint or search is on.
     * Every row passes statusBarLight true, so each call sets a light status bar, and the divider
     * is made visible each time.
     */
    private void setToolbarState(boolean avatar, boolean more, boolean hint, boolean searchBg, boolean search, int resId, String title, boolean drawer, boolean statusBarLight, boolean toolbarBgVisible, boolean menuBg) {
        this.userAvatarLayout.setVisibility(avatar ? View.VISIBLE : View.GONE);
        this.moreMenuView.setVisibility(more ? View.VISIBLE : View.GONE);
        this.searchHintText.setVisibility(hint ? View.VISIBLE : View.GONE);
        this.searchBackground.setVisibility(searchBg ? View.VISIBLE : View.GONE);
        this.searchIcon.setVisibility(search ? View.VISIBLE : View.GONE);
        this.menuLayout.setVisibility(hint || search ? View.VISIBLE : View.GONE);
        this.searchIcon.setImageResource(resId);
        this.dividerView.setVisibility(View.VISIBLE);
        this.toolbarTitle.setText(title);
        this.rootFrameLayout.setDrawerMode(drawer);
        this.toolbarBgView.setVisibility(toolbarBgVisible ? View.VISIBLE : View.GONE);
        this.menuLayout.setBackgroundResource(menuBg ? R.drawable.book_store_search_bg_gray : R.drawable.book_store_search_bg_white);
        if (!statusBarLight) {
            ActivityStyleHelper.setDarkStatusBar(this);
        } else {
            ActivityStyleHelper.setLightStatusBar(this);
        }
    }


    @Override
    public void onPositionChanged(int currentIndex) {
        // currentTab is set first because onSlideAlpha, onResume, openBrowser and the search
        // analytics all read it.
        currentTab = currentIndex;
        AppUtils2.log(logTag, "当前选中：" + currentIndex);
        updateToolbarForTab(currentIndex);
        switch (currentIndex) {
            case 0:
                // Checking the button keeps the bottom group in step when the page changed without
                // a tab tap.
                this.bookshelfTab.setChecked(true);
                AnalyticsEvents.reportEvent("bookshelf_click");
                if (!AppPreferences.getAppFlagBoolean("isShowBookShelfGuide", false)) {
                    this.showBookShelfGuide();
                }
                setToolbarNormal(true);
                //每隔一小时同步一次书架
                long updateTimer = System.currentTimeMillis();
                // Hourly sync. With the stored time at 0, any current time is more than 3,600,000
                // ms later, so it syncs. A sync 1,800,000 ms ago does not. The time is stored only
                // when the shelf fragment exists, and it is stored even if syncBookshelfUpdate
                // skipped a guest.
                if ((updateTimer - AppPreferences.getAppFlagLong("bookshelf_update_time", 0L)) > updateInterval) {
                    if (getBookshelfFragment() != null) {
                        syncBookshelfUpdate();
                        AppPreferences.setAppFlagLong("bookshelf_update_time", updateTimer);
                    }
                }
                // The home popup check runs on each arrival at the shelf.
                checkShowPopup();
                break;
            case 1:
                this.bookstoreTab.setChecked(true);
                AnalyticsEvents.reportEvent("bookstore_click");
                // Starts a browser Intent left by openBrowser from the shelf, then clears both the
                // flag and the Intent so it fires only once.
                if (this.pendingBrowserOpen && this.pendingIntent != null) {
                    startActivity(this.pendingIntent);
                    this.pendingBrowserOpen = false;
                    this.pendingIntent = null;
                }
                break;
            case 2:
                this.discoverTab.setChecked(true);
                AnalyticsEvents.reportEvent("originality_click");
                break;
        }
    }

    @Override
    public void onMoreMenuItemClick(int itemId) {
        switch (itemId) {
            case 4096: // 云书架
                AnalyticsEvents.reportEvent("bookshelf_suspend_CloudBookshelf");
                backupBookShelf();
                openPopBrowser(Constants.cloudBookShelfPath);
                break;
            case 8192: // 编辑
                AnalyticsEvents.reportEvent("bookshelf_suspend_edit");
                // Edit mode is entered through the fragment. The toolbar change follows from the
                // presenter side.
                getBookshelfFragment().enterEditMode();
                break;
            case 12288: // 本地书籍
                AnalyticsEvents.reportEvent("bookshelf_suspend_sdcardreading");
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case 16384: // WiFi传书
                AnalyticsEvents.reportEvent("bookshelf_suspend_wifi");
                startActivity(new Intent(this, ComputerImportActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msgString) {
        // Strings are compared exactly, and any string not listed is ignored. Several branches
        // only set a flag or queue a dialog, so the visible effect comes later.
        if (TextUtils.equals("event_update_refresh_pensoncenter", msgString)) {
            this.needRefreshUserCenter = true;
        } else if (TextUtils.equals("event_hide_task_new_icon", msgString)) {
            userInfoLayer.setTaskBadge(false, R.drawable.task_new);
        } else if (TextUtils.equals("event_td_main_refresh", msgString)) {
            refreshAllData();
        } else if (TextUtils.equals("event_back_up_book_shelf", msgString)) {
            backupBookShelf();
        } else if (TextUtils.equals("event_reset_user_info_data", msgString)) {
            resetUserInfo();
        } else if (TextUtils.equals("event_main_bookshelfview_refresh", msgString)) {
            if (getBookshelfFragment() != null) {
                getBookshelfFragment().refreshList();
            }
        } else if (TextUtils.equals("event_show_newuserprivilege_resule_dialog", msgString)) {
            NewUserPrivilegeDialog newUserPrivilegeDialog = new NewUserPrivilegeDialog(this, false);
            homePresenter.enqueueAction(newUserPrivilegeDialog);
        } else if (TextUtils.equals("event_show_newuserprivilege_resule_dialog_reg", msgString)) {
            NewUserPrivilegeDialog newUserPrivilegeDialog = new NewUserPrivilegeDialog(this, true);
            homePresenter.enqueueAction(newUserPrivilegeDialog);
        } else if (TextUtils.equals("event_register_success_upload_readingprefandage", msgString)) {
            loadReadLikeData();
        } else if (TextUtils.equals("execute_check_old_user_method", msgString)) {
            // Refreshes only when the current tab is the saved default, as in refreshCurrentTab.
            refreshCurrentTab();

        } else if (TextUtils.equals("event_pop_main_page_next_action", msgString)) {
            // Tells the presenter that the current queued action has finished.
            homePresenter.onActionFinish();
        } else if (TextUtils.equals("event_td_main_get_pop_message", msgString)) {
            homePresenter.checkPopMessage();
        } else if (TextUtils.equals("event_show_book_store_guide", msgString)) {
            // The store guide is queued on each request until isShowBookStoreGuide_v5_00 is set.
            if (!AppPreferences.getAppFlagBoolean("isShowBookStoreGuide_v5_00", false)) {
                showBookStoreGuide();
            }
        } else if (TextUtils.equals("enent_into_book_store_from_book_shelf", msgString)) {
            openPopBrowser(AppUtils2.toAbsoluteUrl("/android/original/?readGnens=9&readType=0"));
        } else if (msgString.equals("event_start_preset_book")) {
            initBookShelf();
        }
    }

    /**
     * EventBus消息处理（Sticky模式）
     * 未处理过Intent时处理粘性Intent，并移除该粘性事件
     *
     * @param intent 从EventBus传递的Intent对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(Intent intent) {
        // A sticky Intent is handled only when no Intent has gone through handleIntent yet, and it
        // is then removed so later registrations do not receive it. When intentHandled is already
        // 1, the sticky event stays in EventBus.
        if (intent != null && intentHandled == 0) {
            handleIntent(intent);
            EventBus.getDefault().removeStickyEvent(intent);
        }
    }

    public void initBookShelf() {
        // Caches the stored flag, and presets load only while it is unset. Both initComponents and
        // the event_start_preset_book string call this.
        bookShelfInitialized = AppPreferences.getAppFlagBoolean("isInitBookShelf", false);
        if (!bookShelfInitialized) {
            homePresenter.loadPresetBooks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Ids: 4097 opens the URL in msg, 20481 reloads the avatar from the URL in msg, and 65537
        // switches to the tab given by arg1. The gift check below runs independently, so one
        // message can trigger both.
        if (msg.getId() == 4097) {
            openBrowser(msg.getMsg());
        } else if (msg.getId() == 20481) {
            loadUserAvatar(msg.getMsg());
        } else if (msg.getId() == 65537) {
            switchTab(msg.getArg1());
        }
        if (msg.getObj() instanceof CheckInGiftResult) {
            CheckInGiftResult result = (CheckInGiftResult) msg.getObj();
            // The gift dialog shows only while the pager is idle, popups are allowed and the user
            // center is hidden, and showing it clears canShowPopup. Otherwise the result is stored
            // as JSON under check_in_gift plus the username.
            if (rootViewPager.isIdle() && canShowPopup && !userInfoLayer.isShown()) {
                AppDialogHelper.showNoviceGiftDialog(this, result);
                canShowPopup = false;
            } else {
                AppPreferences.setTaduTaskString("check_in_gift" + result.getUsername(), new Gson().toJson(result));
            }
        }
    }
}
