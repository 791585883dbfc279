/*
 * Runs the daily check-in screen. It loads the user's sign-in status, shows the attendance cycle
 * in a seven-column grid, and sends a sign-in request when the button is tapped. On create, the
 * activity builds its views, attaches the banner and advert views, and then requests the sign
 * info. The reply reaches showSignResult, which sets signState, offsetGiftDay and dailyOperation.
 * The button, the tap handling and the banner block all read those three fields. A successful
 * sign-in goes through applySignResult, which moves the state to signed. CheckInDialogs handles
 * the dialogs and route opening.
 */
package com.tallatix.android.view.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.DateUtils;
import com.tallatix.android.component.ad.sdk.view.TDCheckInAdvertView;
import com.tallatix.android.component.ad.sdk.view.TDCheckInFirstBannerView;
import com.tallatix.android.component.ad.sdk.view.TDCheckInSecondBannerView;
import com.tallatix.android.component.ad.sdk.view.TDCheckInThridBannerView;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.result.DailyOperationMore;
import com.tallatix.android.model.json.result.DailySignDialogModel;
import com.tallatix.android.model.json.result.DailySignModel;
import com.tallatix.android.model.json.result.DailySignResult;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.SignApi;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.checkin.CheckInDialogs;
import com.tallatix.android.view.account.adapter.CheckInAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到Activity页面
 */
@Route(path = "/activity/predilection_check_in")
public class CheckInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These three values are compared against signState by updateButtonState and signIn. Any other
     * value, including the initial -1, falls through every switch case.
     */
    public static final int STATE_SIGN_IN = 0;
    public static final int STATE_SIGNED = 1;
    public static final int STATE_DONE = 2;
    /**
     * Filled by ARouter injection in initActivity. It chooses the enter transition there and the
     * exit animation in finish(). Example: 1 exits with the "uselayout" animation, 2 with the
     * plain hide animation, and 0 keeps the default.
     */
    @Autowired(name = "from")
    public int from;
    public FrameLayout adRootLayout;
    String[] adPositionIds = new String[]{"71", "72", "73"};
    View scrollView;
    int sourceFlag;
    TDStatusView statusView;
    DailySignResult signResult;
    private RecyclerView cycleRecyclerView;
    private TextView backButton;
    private TextView checkButton;
    private TextView noticeText;
    private TextView moreButton;
    private TextView rulesText;
    private List<DailySignModel> attendanceSets = new ArrayList<>();
    private DailyOperationMore dailyOperation;
    private CheckInAdapter adapter;
    private LinearLayout bannerLayout;
    private TextView moreTitle;
    private LinearLayout bannerRoot;
    private FrameLayout firstBannerLayout;
    private FrameLayout secondBannerLayout;
    private FrameLayout thirdBannerLayout;
    private ImageView topImage, gameDotImage;
    /**
     * Stays -1 until a result supplies a day count. updateSignedButton refuses -1, so a value of
     * at least 0 must be set before the state becomes STATE_SIGNED.
     */
    private int offsetGiftDay = -1;
    private int haveSignTimes = 0;
    /**
     * -1 means no sign info has been received yet. A tap in that state only shows a network-error
     * toast.
     */
    private int signState = -1;
    private CheckInDialogs presenter;
    /**
     * Makes updateBannerVisibility act once per activity. Banner callbacks and showSignResult can
     * both trigger it repeatedly.
     */
    private boolean bannerShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The default transition is turned off before super.onCreate. initActivity turns it back
        // on only after injection, once from is known.
        setUseDefaultTransition(false);
        super.onCreate(savedInstanceState);
        init();
    }

    private void initActivity() {
        setComeFromFullscreenTheme();
        ARouter.getInstance().inject(this);
        // Injection must come before this line. Otherwise from is still 0, and the default
        // transition would always be chosen.
        setUseDefaultTransition(from == 0);
        setContentView(R.layout.activity_checkin);
        AnalyticsEvents.reportEventNoCallback("qianDao_display");
        presenter = new CheckInDialogs(this);
    }

    private void init() {
        initActivity();
        initViews();
        initListeners();
        setupViews();
    }

    private void initStatusView() {
        statusView = (TDStatusView) findViewById(R.id.chapter_end_status);
        statusView.setOnStatusListener(new StatusRetryListener(this));
    }

    private void initViews() {
        initStatusView();
        gameDotImage = (ImageView) findViewById(R.id.iv_game_dot);
        scrollView = findViewById(R.id.scroll_view);
        adRootLayout = (FrameLayout) findViewById(R.id.checkin_layout_ad_root);
        cycleRecyclerView = (RecyclerView) findViewById(R.id.rv_chckin_cycle);
        backButton = (TextView) findViewById(R.id.btn_back);
        checkButton = (TextView) findViewById(R.id.tv_check);
        bannerRoot = (LinearLayout) findViewById(R.id.banner_root);
        noticeText = (TextView) findViewById(R.id.tv_checkin_notice);
        moreButton = (TextView) findViewById(R.id.tv_adv_more);
        rulesText = (TextView) findViewById(R.id.tv_checkin_rules);
        topImage = (ImageView) findViewById(R.id.user_space_status_top_iv);
        moreTitle = (TextView) findViewById(R.id.check_in_more_title);
        bannerLayout = (LinearLayout) findViewById(R.id.check_in_banner_layout);
        firstBannerLayout = (FrameLayout) findViewById(R.id.check_in_first_banner);
        secondBannerLayout = (FrameLayout) findViewById(R.id.check_in_second_banner);
        thirdBannerLayout = (FrameLayout) findViewById(R.id.check_in_third_banner);
        bannerLayout.setVisibility(View.GONE);
        firstBannerLayout.setVisibility(View.GONE);
        secondBannerLayout.setVisibility(View.GONE);
        thirdBannerLayout.setVisibility(View.GONE);
        // On KitKat and later, the top image is made taller by the status-bar height plus 44dp. It
        // then reaches under a translucent status bar.
        if (AppUtils2.isKitKatOrLater()) {
            ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
            layoutParams.height = AppUtils2.getStatusBarHeight(this) + AppUtils2.dpToPx(44f);
            topImage.setLayoutParams(layoutParams);
        }
        setBottomPadding(AppUtils2.getNavigationBarHeight((Context) this));
        updateGameDot();
    }

    private void updateGameDot() {
        // Stores the time of the last game-centre tap, defaulting to 0 when it was never tapped.
        long lastTime = AppPreferences.getAppFlagLong("isShowCheckInGameDot", 0L);
        // The dot is hidden only when a tap was recorded and that tap falls on the current day. A
        // stored 0 always shows the dot, and so does any earlier day.
        if (DateUtils.isSameDayMillis(lastTime, AppUtils2.getCurrentTimeMillis()) && 0 != lastTime) {
            gameDotImage.setVisibility(View.GONE);
        } else {
            gameDotImage.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        findViewById(R.id.rl_task_center).setOnClickListener(view -> {
            AnalyticsEvents.reportEvent("signIn_task");
            Intent intent = new Intent(CheckInActivity.this, TaskActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.rl_game_center).setOnClickListener(view -> {
            AnalyticsEvents.reportEvent("signIn_gameCenter");
            AnalyticsEvents.reportEventNoCallback("gameCenter_signIn");
            if (View.VISIBLE == gameDotImage.getVisibility()) {
                gameDotImage.setVisibility(View.GONE);
                // Records the current time, which keeps the dot hidden for the rest of this day.
                AppPreferences.setAppFlagLong("isShowCheckInGameDot", AppUtils2.getCurrentTimeMillis());
            }
            openPopBrowser(Constants.gameUrl, 32);
        });
        backButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        rulesText.setOnClickListener(this);
    }

    private void setBottomPadding(int padding) {
        // Padding is applied only when a navigation bar exists on Lollipop or later. Otherwise the
        // call does nothing, including the reset to 0 from the advert callback.
        if (AppUtils2.hasNavigationBar((Context) this) && AppUtils2.isLollipopOrLater()) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.check_layout);
            layout.setPadding(0, 0, 0, padding);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_adv_more:
                // dailyOperation is null until sign info arrives, so the tap is ignored before
                // then.
                if (dailyOperation != null) {
                    AnalyticsEvents.reportEvent("Signin_operation");
                    presenter.openRoute(dailyOperation.getMoreLinkUrl());
                }
                break;
            case R.id.tv_checkin_rules:
                presenter.showSignDescription();
                break;
            case R.id.tv_check:
                signIn();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void addBanners() {
        // Each banner callback hides its container when passed true and shows it when passed
        // false. It then re-checks whether the whole banner block can appear.
        TDCheckInFirstBannerView firstBannerView = new TDCheckInFirstBannerView(this, shown -> {
            firstBannerLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
            updateBannerVisibility();
        });
        firstBannerLayout.addView(firstBannerView);
        TDCheckInSecondBannerView secondBannerView = new TDCheckInSecondBannerView(this, shown -> {
            secondBannerLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
            updateBannerVisibility();
        });
        secondBannerLayout.addView(secondBannerView);
        TDCheckInThridBannerView thridBannerView = new TDCheckInThridBannerView(this, shown -> {
            thirdBannerLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
            updateBannerVisibility();
        });
        thirdBannerLayout.addView(thridBannerView);
    }

    /**
     * True when at least one of the three banner containers is currently visible.
     */
    public boolean isBannerVisible() {
        return firstBannerLayout.getVisibility() == View.VISIBLE
                || secondBannerLayout.getVisibility() == View.VISIBLE
                || thirdBannerLayout.getVisibility() == View.VISIBLE;
    }

    private void addAdvertView() {
        try {
            // When the callback reports true, the advert container is hidden and the bottom
            // padding is removed. False makes the container visible.
            TDCheckInAdvertView advertView = new TDCheckInAdvertView(this, shown -> {
                adRootLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
                if (shown) {
                    setBottomPadding(0);
                }
            });
            adRootLayout.addView(advertView);
        } catch (Exception ignored) {
        }
    }

    /**
     * The banner and advert views are attached before the request goes out. Their callbacks and
     * the sign-info reply can then arrive in either order.
     */
    final void setupViews() {
        addBanners();
        addAdvertView();
        requestSignInfo();
    }

    /**
     * 获取签到数据
     */
    private void requestSignInfo() {
        String mLicenseId = AppUtils2.readLicenseFile();
        statusView.setVisibility(View.VISIBLE);
        // The status view shows a loading state while fetchSignInfo runs. The response is handed
        // to DailySignCallback.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        ApiClient.getInstance().create(SignApi.class).fetchSignInfo(mLicenseId)
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new DailySignCallback(this, this));
    }

    /**
     * 签到数据获取 处理逻辑
     *
     * @param result
     */
    void showSignResult(DailySignResult result) {
        // Empties the previous list before the field is replaced with the new result's list.
        if (attendanceSets != null) {
            attendanceSets.clear();
        }
        if (result.getState() != null) {
            // A null state leaves signState at its previous value, which is -1 on the first load.
            signState = result.getState();
        }
        attendanceSets = result.getDailyAttendanceSets();
        // A missing offset becomes -1. If the state is STATE_SIGNED, updateButtonState below will
        // then throw.
        offsetGiftDay = result.getOffsetGiftDay() == null ? -1 : result.getOffsetGiftDay();
        presenter.updateGiftStates(signState, attendanceSets);
        //设置layout manager
        NonScrollableGridLayoutManager layoutManager = new NonScrollableGridLayoutManager(this, this,
                7);
        cycleRecyclerView.setLayoutManager(layoutManager);
        // Each load builds a new adapter from the new list and the current state.
        adapter = new CheckInAdapter(attendanceSets, signState);
        cycleRecyclerView.setAdapter(adapter);
        haveSignTimes = result.getHavesignTimes();
        noticeText.setText(String.valueOf(haveSignTimes));
        updateButtonState(signState);
        dailyOperation = result.getDailyOperatingBit();
        if (result.getContents() != null && result.getContents().size() > 0) {
        }
        // Called here as well because dailyOperation only becomes non-null at this point. Banner
        // callbacks that fired earlier could not open the block.
        updateBannerVisibility();
    }

    public void updateBannerVisibility() {
        // Three conditions must all hold: operation data is present, at least one banner container
        // is visible, and the block has not been opened yet.
        if (dailyOperation != null && isBannerVisible() && !bannerShown) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerShown = true;
            // Example: haveMore 1 with a non-empty link URL shows the "more" button. A null
            // haveMore, any other value, or an empty URL hides it.
            boolean haveMore = dailyOperation.getHaveMore() != null && 1 == dailyOperation.getHaveMore();
            boolean urlEmpty = TextUtils.isEmpty(dailyOperation.getMoreLinkUrl());
            moreButton.setVisibility((!haveMore || urlEmpty) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(dailyOperation.getModuleName())) {
                moreTitle.setText(dailyOperation.getModuleName());
            }
        }
    }

    private void updateButtonState(int state) {
        // STATE_DONE leaves the button exactly as the layout set it.
        switch (state) {
            case STATE_SIGN_IN:
                checkButton.setBackgroundResource(R.drawable.check_in_button_bg_on);
                checkButton.setText("签到有礼");
                checkButton.setTextColor(getResources()
                        .getColor(R.color.white));
                break;

            case STATE_SIGNED:
                updateSignedButton();
                break;

            case STATE_DONE:
                break;
        }
    }

    private void updateSignedButton() {
        // Throws when no day count is available, because the button label needs a number of at
        // least 0.
        if (-1 == offsetGiftDay) {
            throw new RuntimeException("看看服务器是这个数据是否返回正确，正常情况下会返回一个>=0的天数");
        }
        checkButton.setBackgroundResource(R.drawable.check_in_button_bg_off);
        // Example: offsetGiftDay 3 gives the label "再签3天有礼".
        String text = "再签" + offsetGiftDay + "天有礼";
        checkButton.setText(text);
        checkButton.setTextColor(getResources()
                .getColor(R.color.white));
    }

    private void signIn() {
        // Only STATE_SIGN_IN sends a request. The signed and done states ignore the tap.
        switch (signState) {
            case -1:
                AppUtils2.showCenterToast(R.string.network_exception, false);
                break;
            case STATE_SIGN_IN:
                AnalyticsEvents.reportEvent("Signin-signin");
                requestSignIn();
                break;
            case STATE_SIGNED:
                break;
            case STATE_DONE:
                break;
        }
    }

    void applySignResult(DailySignDialogModel model) {
        // Assumes attendanceSets holds at least one entry. Its first entry's icon state is reset
        // and then passed to the adapter.
        presenter.resetIconState(attendanceSets.get(0));
        adapter.updateFirstGiftState(attendanceSets.get(0).getGiftIconState());
        signState = STATE_SIGNED;
        // offsetGiftDay has to be set before updateButtonState. Otherwise updateSignedButton could
        // still see -1.
        offsetGiftDay = model.getOffsetGiftDay();
        updateButtonState(signState);
        noticeText.setText(String.valueOf(model.getHavesignTimes()));
        presenter.showSignInResult(model);
    }

    /**
     * 签到
     */
    private void requestSignIn() {
        String mLicenseId = AppUtils2.readLicenseFile();
        // Shows a loading indicator with the loading string while the request runs. The reply goes
        // to DailySignDialogCallback.
        ApiClient.getInstance().create(SignApi.class).sign(mLicenseId)
                .compose(RequestScheduler.withLoading(this, getResources()
                        .getString(R.string.loading)))
                .subscribe(new DailySignDialogCallback(this, this));
    }

    @Override
    public void finish() {
        // The exit animation is overridden right after super.finish(), and only for from values 1
        // and 2.
        super.finish();
        if (from == 1) {
            overridePendingTransition(0, R.anim.anim_checkin_activity_hide_uselayout);
        } else if (from == 2) {
            overridePendingTransition(0, R.anim.anim_checkin_activity_hide);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a static field on the first banner view class, which would otherwise outlive this
        // activity.
        TDCheckInFirstBannerView.posID = null;
        if (adRootLayout != null) {
            adRootLayout.removeAllViews();
        }
    }

}
