/*
 * Drives a personal-center panel inside a host BaseActivity: it binds an already inflated view
 * tree, sends every click through one onClick switch, and sets badges from flags stored in
 * AppPreferences. User data reaches the views by two paths. loadCachedData reads the last saved
 * models from disk on an io thread and applies them on the main thread. refreshTask fires five
 * network requests whose callbacks hand results to the apply methods, and the user-info and
 * extra-info callbacks also replace the fields userInfo and userExtraInfo and save them back to
 * the cache. lastRefreshTime throttles refreshes through postRefresh, and the two @Subscribe
 * methods react to event-bus messages about versions and check-in.
 */
package com.tallatix.android.view.customControls;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.UserExtraInfoModel;
import com.tallatix.android.model.json.UserInfoFourthModel;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.model.json.UserInfoThirdModel;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.AdvertApi;
import com.tallatix.android.network.api.UserSpaceApi;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CDKeyExchangeActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.mitaoread.R;

import java.util.Calendar;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterView implements View.OnClickListener {

    /**
     * The host activity starts every target activity and opens the pop browser, and
     * applyMessageInfo casts it to TDMainActivity, so that cast only works when the host is that
     * class.
     */
    private BaseActivity activity;
    /**
     * Receives grow-up level notices from checkGrowUpDialog, so it must be non-null once a
     * logged-in level rise arrives.
     */
    private PersonalCenterListener listener;

    private View userInfoRoot;
    private LinearLayout headerLayout;
    private View levelLayout;
    private CircleImageView avatarView;
    private ImageView spaceButton;
    private TextView nameText;
    private TextView loginButton;
    private TextView vipTag;
    private TextView levelText;
    private TextView noticeText;
    private View accountItem;
    private TextView accountButtonText;
    private TextView accountSubTitleText;
    private View taskItem;
    private ImageView taskBadge;
    private View spareView;
    private View scoreShopItem;
    private View messageItem;
    private ImageView messageBadge;
    private View yuTangItem;
    private View readingHistoryItem;
    private View settingLayout;
    private View settingBadge;
    private View dayNightLayout;
    private TextView dayNightText;
    private ImageView dayNightIcon;
    private View gameItem;
    private ImageView gameBadge;

    /**
     * Announcement target from the third response; a tap on the notice does nothing while this is
     * null or empty.
     */
    private String noticeUrl;
    /**
     * Created lazily on the first day/night tap and reused after that.
     */
    private ViewOptions viewOptions;

    public interface PersonalCenterListener {
        void showGrowUpLevel(String userLevel);

        void onCheckInStateChanged(int checkInDays);

        boolean isLoggedIn();
    }

    /**
     * Only stored here and returned through isShown; callers set it with setShown.
     */
    private boolean shown = false;

    /**
     * -1 means no extra info has been applied yet, and applyExtraInfo uses that to post the
     * check-in prompt only on the first apply; the "event_refresh_check_in_flag" event forces it
     * to 1.
     */
    private int checkInDays = -1;
    /**
     * Time of the last posted refresh. It starts at 0, so the first postRefresh always runs with
     * no delay.
     */
    private long lastRefreshTime;
    /**
     * Last unread-message time from the fourth response, 0 until one arrives. A message tap copies
     * it into "latestMessageStamp", so the next response with the same time hides the badge.
     */
    private long lastUnreadMessageTime;

    /**
     * The toggle label names the mode a tap would switch to, so night mode shows DAY_LABEL (see
     * bindViews and the day/night click).
     */
    private static final String DAY_LABEL = "日间";
    private static final String NIGHT_LABEL = "夜间";
    /**
     * One minute: refreshIfDue(false) is dropped inside this window, and refresh() is delayed by
     * one second inside it.
     */
    private static final int REFRESH_INTERVAL_MS = 60000;

    /**
     * Package-private so the callback classes can replace them. Click handlers read URLs from
     * userInfo, and checkGrowUpDialog compares against userExtraInfo before it is replaced.
     */
    UserInfoModel userInfo;
    UserExtraInfoModel userExtraInfo;

    /**
     * bindViews must run first because every later step touches the bound views. refreshTask is a
     * field initializer, so it is already set when refreshIfDue posts it here, while the cached
     * load may still be running on its io thread.
     */
    public PersonalCenterView(PersonalCenterListener listener, BaseActivity activity, View rootView) {
        this.activity = activity;
        this.listener = listener;
        bindViews(rootView);
        setupItems();
        initBadges();
        loadCachedData();
        refreshIfDue(true);
    }

    /**
     * The root must contain every id looked up here. Each item layout reuses the ids
     * textViewButton, textViewSubTitle and badge, so those are searched inside the item and not in
     * the root. The toggle starts out showing the opposite of the stored mode, and this object
     * becomes the click listener of all the controls.
     */
    public void bindViews(View rootView) {
        ImageView checkInButton = (ImageView) rootView.findViewById(R.id.check_in);
        userInfoRoot = rootView.findViewById(R.id.user_info_root);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.user_info_header_layout);
        levelLayout = rootView.findViewById(R.id.user_level_layout);
        avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
        spaceButton = (ImageView) rootView.findViewById(R.id.enter_user_space);
        nameText = (TextView) rootView.findViewById(R.id.user_name);
        loginButton = (TextView) rootView.findViewById(R.id.login_button);
        vipTag = (TextView) rootView.findViewById(R.id.tag_vip);
        levelText = (TextView) rootView.findViewById(R.id.textViewLevel);
        noticeText = (TextView) rootView.findViewById(R.id.notice);
        accountItem = rootView.findViewById(R.id.item_my_account);
        accountButtonText = (TextView) accountItem.findViewById(R.id.textViewButton);
        accountSubTitleText = (TextView) accountItem.findViewById(R.id.textViewSubTitle);

        taskItem = rootView.findViewById(R.id.item_task);
        taskBadge = (ImageView) taskItem.findViewById(R.id.badge);
        scoreShopItem = rootView.findViewById(R.id.item_score_web_shop);
        messageItem = rootView.findViewById(R.id.item_message);
        messageBadge = (ImageView) messageItem.findViewById(R.id.badge);
        yuTangItem = rootView.findViewById(R.id.item_yu_tang);
        readingHistoryItem = rootView.findViewById(R.id.item_reading_history);

        settingLayout = rootView.findViewById(R.id.layout_setting);
        settingBadge = rootView.findViewById(R.id.setting_badge);
        dayNightLayout = rootView.findViewById(R.id.layout_day_night);
        dayNightText = (TextView) rootView.findViewById(R.id.text_day_night);
        dayNightIcon = (ImageView) rootView.findViewById(R.id.icon_day_night);
        gameItem = rootView.findViewById(R.id.item_game);
        gameBadge = (ImageView) gameItem.findViewById(R.id.badge);

        boolean isNightMode = AppPreferences.isNightMode();
        dayNightIcon.setImageResource(isNightMode ? R.drawable.icon_day : R.drawable.icon_night);
        dayNightText.setText(isNightMode ? DAY_LABEL : NIGHT_LABEL);

        checkInButton.setOnClickListener(this);
        spaceButton.setOnClickListener(this);
        levelText.setOnClickListener(this);
        vipTag.setOnClickListener(this);
        scoreShopItem.setOnClickListener(this);
        taskItem.setOnClickListener(this);
        yuTangItem.setOnClickListener(this);
        readingHistoryItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        accountButtonText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        dayNightLayout.setOnClickListener(this);
        gameItem.setOnClickListener(this);
    }

    /**
     * Only the account row gets a subtitle and a recharge button coloured #FA4856; the other rows
     * pass -1 as the button, which bindItem takes as "hide the button".
     */
    private void setupItems() {
        bindItem(accountItem, R.drawable.user_info_myaccount, R.string.user_info_my_account,
                activity.getString(R.string.user_info_my_account_sub), R.string.user_info_my_account_charge,
                R.drawable.user_info_my_account_button_bg, Color.parseColor("#FA4856"));
        bindItem(taskItem, R.drawable.user_info_task, R.string.user_info_task, null, -1, -1, -1);
        bindItem(scoreShopItem, R.drawable.user_info_score, R.string.user_info_score, null, -1, -1, -1);
        bindItem(messageItem, R.drawable.user_info_message, R.string.user_info_message, null, -1, -1, -1);
        bindItem(yuTangItem, R.drawable.user_info_yutang, R.string.user_info_yu_tang, null, -1, -1, -1);
        bindItem(readingHistoryItem, R.drawable.user_info_reading_history, R.string.user_info_reading_history, null, -1, -1, -1);
        bindItem(gameItem, R.drawable.user_info_my_game, R.string.user_info_my_game, null, -1, -1, -1);
    }

    /**
     * Runs once at construction, so the badge state stored at the last run shows before any
     * network result arrives.
     */
    private void initBadges() {
        updateTaskBadge();
        updateNewVersionBadge();
        updateMessageBadge();
        updateGameBadge();
    }

    /**
     * The flag defaults to true, so the game badge shows until a tap on the game item stores
     * false.
     */
    public void updateGameBadge(){
        boolean showGameBadge = AppPreferences.getAppFlagBoolean("isShowGameBadge", true);
        if (showGameBadge) {
            gameBadge.setVisibility(View.VISIBLE);
        } else {
            gameBadge.setVisibility(View.GONE);
        }
    }

    private void updateTaskBadge() {
        // With an empty "versionName", the "new" flag is only stored as false and the badge's
        // visibility is left as it is; otherwise the flag, which defaults to true, decides.
        if (!TextUtils.isEmpty(AppPreferences.getAppFlagStringEmpty("versionName"))) {
            setTaskBadge(AppPreferences.getAppFlagBoolean("user_info_task_new_badge", true), R.drawable.task_new);
        } else {
            AppPreferences.setAppFlagBoolean("user_info_task_new_badge", false);
        }
        // The default -1 lies before any current time, so with no stored stamp the dot check below
        // passes on the first call.
        long storedTimestamp = AppPreferences.getAppFlagLong("user_info_task_dot_badge", -1L);
        long nowTimestamp = System.currentTimeMillis();
        Calendar storedCalendar = Calendar.getInstance();
        storedCalendar.setTimeInMillis(storedTimestamp);
        // Encodes a calendar day as year*1000 + day of year. For example, year 10 day 365 gives
        // 10365, and the next day, year 11 day 1, gives 11001, so a plain integer comparison
        // orders days across a year end.
        int storedDay = storedCalendar.get(Calendar.YEAR) * 1000 + storedCalendar.get(Calendar.DAY_OF_YEAR);
        storedCalendar.setTimeInMillis(nowTimestamp);
        int currentDay = storedCalendar.get(Calendar.YEAR) * 1000 + storedCalendar.get(Calendar.DAY_OF_YEAR);
        // Year and day of year are compared, so any later calendar day shows the dot. The dot
        // also never replaces a visible "new" badge.
        if (nowTimestamp > storedTimestamp && currentDay > storedDay && taskBadge.getVisibility() == View.GONE) {
            setTaskBadge(true, R.drawable.red_dot);
            // Storing the current time means the dot shows at most once per calendar day.
            AppPreferences.setAppFlagLong("user_info_task_dot_badge", nowTimestamp);
        }
    }

    /**
     * The daily dot check in updateTaskBadge depends on the visibility set here.
     */
    public void setTaskBadge(boolean visible, @DrawableRes int resId) {
        taskBadge.setImageResource(resId);
        taskBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only ever shows the settings badge; the settings click hides it.
     */
    private void updateNewVersionBadge() {
        if (AppPreferences.getAppFlagBoolean("isShowNewVersionBadge", false)) {
            settingBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows the message badge; applyMessageInfo and the message click hide it.
     */
    private void updateMessageBadge() {
        messageBadge.setImageResource(R.drawable.red_dot);
        if (AppPreferences.getAppFlagBoolean("isShowMessageBadge", false)) {
            messageBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A forced refresh is never skipped, but it is posted with a 1000 ms delay when the last one
     * was under a minute ago, and at once otherwise.
     */
    public void refresh() {
        postRefresh(true, false);
    }

    /**
     * Removes only a refresh still waiting in userInfoRoot's queue; requests already sent keep
     * running.
     */
    public void cancelRefresh() {
        userInfoRoot.removeCallbacks(refreshTask);
    }

    /**
     * Same as refreshIfDue(true): posted at once, with no throttle.
     */
    public void requestRefresh() {
        refreshIfDue(true);
    }

    /**
     * The disk reads run on an io thread and the views are set on the main thread. A null model is
     * replaced with an empty one so later reads of the fields find an object, and nothing is drawn
     * for it.
     */
    private void loadCachedData() {
        io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Object>) emitter -> {
            userInfo = FileUtil.readObject(AppConstants.CACHE_PATH, "user_info_tag", UserInfoModel.class);
            userExtraInfo = (UserExtraInfoModel) FileUtil.readObject(AppConstants.CACHE_PATH, "user_extra_info_tag",
                    UserExtraInfoModel.class);
            emitter.onNext(new Object());
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Object>) result -> {
                    if (userInfo == null) {
                        userInfo = new UserInfoModel();
                    } else {
                        applyUserInfo(userInfo);
                    }

                    if (userExtraInfo == null) {
                        userExtraInfo = new UserExtraInfoModel();
                    } else {
                        applyExtraInfo(userExtraInfo);
                    }
                });
    }

    /**
     * Writes null under the two keys loadCachedData reads; it is static, so it can run without an
     * instance.
     */
    public static void clearCache() {
        FileUtil.saveObject(null, AppConstants.CACHE_PATH, "user_info_tag");
        FileUtil.saveObject(null, AppConstants.CACHE_PATH, "user_extra_info_tag");
    }

    /**
     * With immediate false, this is skipped inside REFRESH_INTERVAL_MS of the last refresh;
     * otherwise it is posted with no delay, because ifDue is true.
     */
    public void refreshIfDue(boolean immediate) {
        postRefresh(immediate, true);
    }

    // Runs the refresh unless forced only once per interval; a non-immediate repeat within the interval is delayed.
    public void postRefresh(boolean immediate, boolean ifDue) {
        long now = System.currentTimeMillis();
        if (!immediate && now - lastRefreshTime < REFRESH_INTERVAL_MS) {
            return;
        }
        // Example: refresh() 30 s after the last gives 30000 < 60000 with ifDue false, so a 1000
        // ms delay; after 90 s the delay is 0. lastRefreshTime is stamped at post time, not when
        // the task runs.
        userInfoRoot.postDelayed(refreshTask, !ifDue && now - lastRefreshTime < REFRESH_INTERVAL_MS ? 1000 : 0);
        lastRefreshTime = now;
    }

    /**
     * Fires five requests, each with its own callback. None waits for another, so the views and
     * caches update in whatever order the responses land.
     */
    private Runnable refreshTask = () -> {
        requestUserInfo();
        requestUserExtraInfo();
        requestThirdInfo();
        requestFourthInfo();
        requestAppConfig();
    };

    /**
     * The first response fills the header and supplies the URLs the clicks open; UserInfoCallback
     * handles it.
     */
    private void requestUserInfo() {
        ApiClient.getInstance().create(UserSpaceApi.class)
                .fetchFirstInfo()
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new UserInfoCallback(this, activity));
    }

    /**
     * The second response carries the check-in count and grow-up level; UserExtraInfoCallback
     * handles it.
     */
    private void requestUserExtraInfo() {
        ApiClient.getInstance().create(UserSpaceApi.class)
                .fetchSecondInfo()
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new UserExtraInfoCallback(this, activity));
    }

    /**
     * The third response carries the notice and the session settings; UserInfoThirdCallback
     * handles it.
     */
    private void requestThirdInfo() {
        ApiClient.getInstance().create(UserSpaceApi.class)
                .fetchThirdInfo()
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new UserInfoThirdCallback(this, activity));
    }

    /**
     * The fourth response carries the last unread-message time; UserInfoFourthCallback handles it.
     */
    private void requestFourthInfo() {
        ApiClient.getInstance().create(UserSpaceApi.class)
                .fetchFourthInfo()
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new UserInfoFourthCallback(this, activity));
    }

    /**
     * Also called with the cached model at start. The name and space button always show, the login
     * button shows only for visitors and the level row only for logged-in users.
     */
    void applyUserInfo(UserInfoModel userInfo) {
        if (userInfo != null) {
            boolean isLoggedIn = userInfo.isLogin();
            String welcomeText = userInfo.getFirstRechargeMsg();
            nameText.setVisibility(View.VISIBLE);
            spaceButton.setVisibility(View.VISIBLE);
            nameText.setText(isLoggedIn ? userInfo.getNickName() : userInfo.getVisitorNickName());
            loginButton.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
            levelLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
            accountButtonText.setText(welcomeText);
            accountSubTitleText.setText(userInfo.getTaDouAndTaQuan());
            vipTag.setBackgroundResource(userInfo.isVip() ? R.drawable.vip_enable : R.drawable.vip_disable);
            vipTag.setText(userInfo.getVipLevelString());
            levelText.setText(userInfo.getGrowUpLevString());
            if (isLoggedIn) {
                // Glide.with rejects a destroyed activity, so the avatar load is skipped once the
                // activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    com.bumptech.glide.Glide.with(activity).load(userInfo.getUserImage())
                            .placeholder(R.drawable.user_space_login_icon)
                            .dontAnimate()
                            .into(avatarView);
                }
            } else {
                avatarView.setImageResource(R.drawable.user_space_unlogin_icon);
            }
            // Posts event id 20481 carrying the avatar URL when logged in, or the literal "image"
            // otherwise.
            EventBus.getDefault().post(new EventMessage(20481,
                    isLoggedIn ? userInfo.getUserImage() : "image"));
        }
    }

    /**
     * Example: a first apply with attendance 0 sees checkInDays -1 and posts the prompt, then
     * stores 0, so a later 0 posts nothing. The cached model applied at start counts as that first
     * apply.
     */
    void applyExtraInfo(UserExtraInfoModel userExtraInfo) {
        if (userExtraInfo != null) {
            boolean isLoggedIn = userExtraInfo.isLogin();
            if (checkInDays == -1 && userExtraInfo.getAttendanceNum() == 0) {
                EventBus.getDefault().post("event_show_checkin_imgae");
            }
            checkInDays = userExtraInfo.getAttendanceNum();
        }
    }

    /**
     * Must run before the new model replaces userExtraInfo, as UserExtraInfoCallback does.
     * Example: the same logged-in user going from old level 3 to new level 4 with
     * getShowGrowDialog 1 gives showGrowUpLevel("4"); a user change, a logout or an equal level
     * shows nothing.
     */
    void checkGrowUpDialog(UserExtraInfoModel userExtraInfo) {
        if (userExtraInfo != null) {
            if (this.userExtraInfo != null) {
                if (this.userExtraInfo.isLogin() && userExtraInfo.isLogin()
                        && this.userExtraInfo.getUserId() == userExtraInfo.getUserId()) {

                    int oldGrowUpLev = this.userExtraInfo.getGrowUpLev();
                    int newGrowUpLev = userExtraInfo.getGrowUpLev();
                    if (oldGrowUpLev < newGrowUpLev && userExtraInfo.getShowGrowDialog() == 1) {
                        listener.showGrowUpLevel("" + newGrowUpLev);
                    }
                }
            }
        }
    }

    /**
     * The notice's visibility follows isShowNotice, while its text and URL are always stored. The
     * remaining values are copied into the session helper only when it exists, and the game item's
     * visibility also waits on that helper: 1 shows it and any other value hides it.
     */
    void applyThirdInfo(UserInfoThirdModel userInfoThird) {
        if (userInfoThird != null) {
            noticeUrl = userInfoThird.getNoticeUrl();
            noticeText.setVisibility(userInfoThird.isShowNotice() ? View.VISIBLE : View.GONE);
            noticeText.setText(userInfoThird.getNotice());
            UserAccountManager uam = ApplicationData.instance.getSessionHelper();
            if (uam != null) {
                uam.setVipAdEnabled(userInfoThird.isThirdAdSwitch());
                uam.setChapterAdSwitch(userInfoThird.getReaderPageAdFreq());
                uam.setReadAdStyle(userInfoThird.getReaderPageAdStyle());
                uam.setUserLevel(userInfoThird.getReaderPageAdSource());
                uam.setBookshelfStyle(userInfoThird.getReaderPageAdTime());
                uam.setBookAdStyle(userInfoThird.getReaderChapterAdFreq());
                uam.setAccountType(userInfoThird.getReaderChapterAdSource());
                uam.setAdEnabled(userInfoThird.isSpecifyUser());
                uam.setSplashAdSwitch(userInfoThird.getStartSwitch());
                uam.setRechargeLevel(userInfoThird.getGameCenterSwitch());
                uam.setNewUserFlag(userInfoThird.getBookDetailsSwitch());
                uam.setWelcomeShown(userInfoThird.getReaderSwitch());
                if (gameItem != null) {
                    gameItem.setVisibility(1 == userInfoThird.getGameCenterSwitch() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Trace: server time 500 against a stored "latestMessageStamp" of 400 shows the badge and
     * saves the flag. If 500 also exceeds "isShowMainViewMessageDate", the main-view dot flag is
     * raised, 500 is recorded and the host redraws its dot, so the same time raises the dot only
     * once. A time of 0, or one at or below the stamp, hides the badge with INVISIBLE, which keeps
     * its space.
     */
    void applyMessageInfo(UserInfoFourthModel userInfoFourthModel) {
        if (userInfoFourthModel != null) {
            lastUnreadMessageTime = userInfoFourthModel.getLastUnreadMessageTime();
            long latestMessageTime = AppPreferences.getAppFlagLong("latestMessageStamp", 0);
            if (lastUnreadMessageTime == 0 || lastUnreadMessageTime <= latestMessageTime) {
                AppPreferences.setAppFlagBoolean("isShowMessageBadge", false);
                messageBadge.setVisibility(View.INVISIBLE);
            } else {
                AppPreferences.setAppFlagBoolean("isShowMessageBadge", true);
                messageBadge.setVisibility(View.VISIBLE);
                long messageDate = AppPreferences.getAppFlagLong("isShowMainViewMessageDate", 0);
                if (lastUnreadMessageTime > messageDate) {
                    AppPreferences.setAppFlagBoolean("isShowMainViewDot", true);
                    AppPreferences.setAppFlagLong("isShowMainViewMessageDate", lastUnreadMessageTime);
                    ((TDMainActivity) activity).updateMainViewDot();
                }
            }
        }
    }

    public int getCheckInDays() {
        return checkInDays;
    }

    /**
     * Returns "" until a user model exists, for example before the cached load finishes.
     */
    public String getUserImageUrl() {
        return userInfo != null ? userInfo.getUserImage() : "";
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * A null subTitle clears the subtitle text. A button value of -1 hides the button, and
     * buttonBackground and buttonTextColor are then ignored.
     */
    private void bindItem(View items, int icon, int title, String subTitle, int button, int buttonBackground, int buttonTextColor) {
        ImageView iconView = (ImageView) items.findViewById(R.id.imageViewIcon);
        TextView titleView = (TextView) items.findViewById(R.id.textViewTitle);
        TextView subTitleView = (TextView) items.findViewById(R.id.textViewSubTitle);
        TextView buttonView = (TextView) items.findViewById(R.id.textViewButton);
        iconView.setImageResource(icon);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        if (-1 == button) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setText(button);
            buttonView.setBackgroundResource(buttonBackground);
            buttonView.setTextColor(buttonTextColor);
        }
    }

    /**
     * Each branch reports an analytics event first, except the notice branch, which returns before
     * reporting when it has no URL.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_in: {
                AnalyticsEvents.reportEvent("personalCenter_signIn");
                // Posts the refresh request string, then opens the check-in screen through ARouter
                // with from=1 and a custom enter animation.
                EventBus.getDefault().post("event_update_refresh_pensoncenter");
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/predilection_check_in")
                        .withInt("from", 1)
                        .withTransition(R.anim.anim_checkin_activity_show_uselayout, android.R.anim.fade_out).navigation(activity);
            }
            break;

            case R.id.enter_user_space:
            case R.id.user_avatar:
            case R.id.user_name: {
                AnalyticsEvents.reportEvent("Personalcenter_Myspace");
                activity.startActivity(new Intent(activity, UserSpaceActivity.class));
            }
            break;
            case R.id.item_game: {
                AnalyticsEvents.reportEvent("personalCenter_gameCenter");
                AnalyticsEvents.reportEventNoCallback("gameCenter_personalCenter");
                // Hiding the badge and storing false keeps updateGameBadge from showing it again
                // later.
                if (gameBadge.getVisibility() == View.VISIBLE) {
                    gameBadge.setVisibility(View.GONE);
                    AppPreferences.setAppFlagBoolean("isShowGameBadge", false);
                }
                activity.openPopBrowser(Constants.gameUrl, 32);
            }
            break;
            case R.id.item_message: {
                AnalyticsEvents.reportEvent("Personalcenter_message");
                // The analytics event is still sent when no user model exists yet; nothing opens
                // in that case.
                if (userInfo == null) break;
                openUrl(userInfo.getMessageUrl());
                // Only a shown badge is cleared. Saving lastUnreadMessageTime as the seen stamp
                // makes applyMessageInfo hide the badge until a newer time arrives, and a time of
                // 0 is not saved. The main-view dot flag is dropped too.
                if (messageBadge.getVisibility() == View.VISIBLE) {
                    messageBadge.setVisibility(View.INVISIBLE);
                    if (lastUnreadMessageTime > 0) {
                        AppPreferences.setAppFlagLong("latestMessageStamp", lastUnreadMessageTime);
                    }
                    AppPreferences.setAppFlagBoolean("isShowMessageBadge", false);
                    AppPreferences.setAppFlagBoolean("isShowMainViewDot", false);
                }
            }
            break;
            case R.id.item_my_account: {
                AnalyticsEvents.reportEvent("Personalcenter_account");
                if (userInfo == null) break;
                openUrl(userInfo.getAccountUrl());

            }
            break;
            case R.id.item_score_web_shop: {
                AnalyticsEvents.reportEvent("Personalcenter_Exchange");
                Intent intent = new Intent(activity, CDKeyExchangeActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.item_task: {
                AnalyticsEvents.reportEvent("Personalcenter_task");
                activity.startActivity(new Intent(activity, TaskActivity.class));
            }
            break;
            case R.id.item_yu_tang: {
                AnalyticsEvents.reportEvent("Personalcenter_shuhuangshenqi");
                Intent intent = new Intent(activity, YuTangActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.item_reading_history: {
                AnalyticsEvents.reportEvent("Personalcenter_readingHistory");
                Intent intent1 = new Intent(activity, ReadingHistoryActivity.class);
                activity.startActivity(intent1);
            }
            break;
            case R.id.layout_setting: {
                AnalyticsEvents.reportEvent("Personalcenter_setting");
                // Saving latestVersion as "ignoreVersion" stops onEvent from showing the badge
                // again for that same version. The settings screen learns through the extra
                // whether the badge was showing.
                boolean showVersionNew = settingBadge.getVisibility() == View.VISIBLE;
                if (showVersionNew) {
                    String latestVersion = AppPreferences.getAppFlagStringEmpty("latestVersion");
                    AppPreferences.setAppFlagBoolean("isShowNewVersionBadge", false);
                    AppPreferences.setAppFlagString("ignoreVersion", latestVersion);
                    settingBadge.setVisibility(View.INVISIBLE);
                }
                Intent settingIntent = new Intent(activity, TaduSettingActivity.class);
                settingIntent.putExtra("is_show_version_new", showVersionNew);
                activity.startActivity(settingIntent);
            }
            break;
            // Only the account row's button is visible and has this listener, so this id means
            // recharge.
            case R.id.textViewButton: {
                AnalyticsEvents.reportEvent("Personalcenter_recharge");
                if (userInfo == null) break;
                openUrl(userInfo.getRechargeUrl());
            }

            break;
            case R.id.login_button: {
                AnalyticsEvents.reportEvent("Personalcenter_login");
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            break;
            case R.id.notice: {
                if (TextUtils.isEmpty(noticeUrl)) return;
                AnalyticsEvents.reportEvent("Personalcenter_announcement");
                // The interceptor is asked first; only when it returns false is the URL made
                // absolute and opened in the pop browser.
                if (!UrlInterceptor.intercept(activity, noticeUrl, new CallBackInterface() {
                    @Override
                    public Object callBack(Object object) {
                        return null;
                    }
                })) {
                    openUrl(AppUtils2.toAbsoluteUrl(noticeUrl));
                }
            }
            break;

            case R.id.layout_day_night: {
                // isNightMode holds the state before the tap, and the task flag is set only when
                // switching to night. The activity toggles first, then the new mode is saved, the
                // ViewOptions color profile is set to match, and the icon and label switch to name
                // the mode a next tap would choose.
                boolean isNightMode = AppPreferences.isNightMode();
                if (viewOptions == null) {
                    viewOptions = new ViewOptions();
                }
                if (!isNightMode) {
                    AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_night_mode"), true);
                }
                AnalyticsEvents.reportEvent(isNightMode ? "Personalcenter_nightoff" : "Personalcenter_nighton");
                activity.toggleDayNight();
                AppPreferences.setNightMode(!isNightMode);
                viewOptions.ColorProfileName.setValue(isNightMode ? "defaultLight" : "defaultDark");
                dayNightIcon.setImageResource(isNightMode ? R.drawable.icon_night : R.drawable.icon_day);
                dayNightText.setText(isNightMode ? NIGHT_LABEL : DAY_LABEL);
            }
            break;

            case R.id.tag_vip: {
                AnalyticsEvents.reportEvent("Personalcenter_VIP");
                Intent intent = new Intent(activity, RankActivity.class);
                intent.putExtra("entry", 1);
                activity.startActivity(intent);
            }
            break;
            case R.id.textViewLevel: {
                AnalyticsEvents.reportEvent("Personalcenter_Lv");
                Intent intent = new Intent(activity, RankActivity.class);
                intent.putExtra("entry", 0);
                activity.startActivity(intent);
            }
            break;

        }
    }

    /**
     * Sets the icon and label straight from the argument; it neither reads nor stores the
     * night-mode preference.
     */
    public void updateDayNightView(boolean isNightMode) {
        dayNightIcon.setImageResource(isNightMode ? R.drawable.icon_night : R.drawable.icon_day);
        dayNightText.setText(isNightMode ? NIGHT_LABEL : DAY_LABEL);
    }

    /**
     * Every web target in this class opens through the host's pop browser.
     */
    private void openUrl(String url) {
        activity.openPopBrowser(url);
    }

    /**
     * The header keeps a fixed 26 dp bottom in place of padding.bottom, while the root takes only
     * the bottom inset. For example, a Rect of (0, 48, 0, 96) pads the header top by 48 px and the
     * root bottom by 96 px.
     */
    public void applyPadding(Rect padding) {
        headerLayout.setPadding(padding.left, padding.top, padding.right, AppUtils2.dpToPx(26.0F));
        userInfoRoot.setPadding(0,0,0,padding.bottom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        switch (event.getId()) {
            case 12289:
                String ignoreVersion = AppPreferences.getAppFlagString("ignoreVersion", AppUtils.getVersionName());
                String latestVersion = event.getMsg();
                if (!ignoreVersion.equals(latestVersion)) {
                    AppPreferences.setAppFlagBoolean("isShowNewVersionBadge", true);
                    updateNewVersionBadge();
                }
                AppPreferences.setAppFlagString("latestVersion", latestVersion);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventId) {
        // Any other string is ignored. This one marks check-in as done with a count of 1, which
        // also stops the first-apply check-in prompt in applyExtraInfo.
        if (TextUtils.equals(eventId, "event_refresh_check_in_flag")) {
            checkInDays = 1;
        }
    }

    /**
     * The fifth request, handled by AdvertConfigCallback.
     */
    private void requestAppConfig() {
        ApiClient.getInstance().create(AdvertApi.class)
                .fetchAdConfig()
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new AdvertConfigCallback(this, activity));
    }
}
