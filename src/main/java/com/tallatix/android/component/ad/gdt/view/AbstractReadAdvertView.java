/*
 * A between-chapters advert view for the book reader. It first shows a random locally stored
 * advert, and falls back to GDT or CSJ network ads when none exist. initView inflates the page
 * root, and initData wires the chapter controls, builds the ad layout, restores the saved ad state
 * into the reporter and creates the enabled network helpers. Showing goes showAd → applyTheme →
 * onAdvertsLoaded → bindRandomAdvert or requestAd → showGdtAd or showCsjAd. Closing goes
 * closeAdvert → refreshWithState, which notifies the observer, tears the ad down and picks the
 * next one. Theme changes re-inflate rootView, so anything bound to the old views is replaced.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.tallatix.android.common.database.ormlite.dao.AdvertDao;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.component.ad.callback.AdIdProvider;
import com.tallatix.android.component.ad.csj.CsjFeedAdCustom;
import com.tallatix.android.component.ad.gdt.AdObserver;
import com.tallatix.android.component.ad.gdt.provider.SecondaryNativeUnifiedAd;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.List;
import java.util.UUID;

public abstract class AbstractReadAdvertView extends AbstractLocalRenderAdvertView implements AdIdProvider {
    /**
     * Set by showAdWithTheme; refreshWithState overwrites it with the clicked argument.
     */
    protected boolean showing;
    private AdvertDao bookDbHelper;
    /**
     * True while a local advert is bound; bindRandomAdvert skips while it is set, and
     * onAdUnavailable clears it.
     */
    protected boolean requesting = false;

    /**
     * Observable that bindAdapter registers with an observer and that refreshWithState notifies on
     * close.
     */
    protected com.tallatix.android.component.ad.gdt.AdObservable adapter;
    protected TextView chapterTitleView;
    protected TextView flipFreeView;
    private TextView continueView;

    public AbstractReadAdvertView(Context context) {
        super(context);
    }

    public AbstractReadAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractReadAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // this.params is inherited; the page root is inflated with no parent, so it takes no
        // layout params from one.
        setLayoutParams(this.params);
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_chapter_advert_layout, null, false);
    }

    @Override
    protected void initData() {
        // Replaces the base default (the view itself), so ad layouts are swapped in and out of
        // this child only.
        container = this.findViewById(R.id.chapter_advert);
        chapterTitleView = findViewById(R.id.chapter_title);
        flipFreeView = findView(R.id.advert_flip_free);
        continueView = findView(R.id.ad_continue);

        // Both the continue control and the advert area close the ad without counting a click.
        findViewById(R.id.chapter_continue).setOnClickListener(v -> closeAdvert(false));
        findViewById(R.id.chapter_advert).setOnClickListener(v -> closeAdvert(false));

        // ensureContentView must run before helpers and theming, because both read the child views
        // it finds.
        ensureContentView();
        initAdCache();
        updateAdState();

        // The GDT helper exists only when GDT is enabled, and showGdtAd relies on it;
        // createCsjHelper also starts a CSJ load right away when enabled.
        if (reporter.isGdtEnabled()) {
            reporter.selectGdt();
            initAq();
        }

        if (reporter.isCsjEnabled()) {
            createCsjHelper();
        }
    }
    
    /**
     * Calls the super version, which inflates a fresh rootView, so the close listener and
     * advertLayout are set on the new views on every call.
     */
    @Override
    public void ensureContentView() {
        super.ensureContentView();
        closeView.setOnClickListener(v -> closeAdvert(false));
        advertLayout = rootView.findViewById(R.id.advert_layout);
    }

    public void bindAdapter(AdObserver listener) {
        listener.register(adapter);
        refreshAd();
    }

    /**
     * A click takes priority over a load; with neither flag set, the reporter gets its default
     * state.
     */
    private void updateAdState() {
        AdStateFlags state = getAdState();
        if (state.isClicked()) {
            reporter.applyClickedState();
        } else if (state.isLoaded()) {
            reporter.applyLoadedState();
        } else {
            reporter.applyDefaultState();
        }
    }

    @Override
    protected void initAq() {
        super.initAq();
        gdtHelper = new SecondaryNativeUnifiedAd(s -> {

        }, (Activity) mContext, this, this);
    }

    @Override
    protected void createCsjHelper() {
        super.createCsjHelper();
        csjHelper = new CsjFeedAdCustom(s -> {

        }, (Activity) mContext, this, getAdId(), this);
        csjHelper.loadIfEnabled();
    }

    @Override
    protected AdLayoutParams createLayoutParams() {
        // The SDK ad view takes this drawable's intrinsic size and sits at the bottom right, 15dp
        // from the right edge and 45dp from the bottom.
        final Drawable advert = getResources().getDrawable(R.drawable.ad_type_gdt_temp);

        final int dp45 = AppUtils2.dpToPx(45);
        final AdLayoutParams params = new AdLayoutParams();
        params.width = advert.getIntrinsicWidth();
        params.height = advert.getIntrinsicHeight();
        params.topMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = AppUtils2.dpToPx(15);
        params.bottomMargin = dp45;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        return params;
    }

    @Override
    protected void adjustLayout(int type) {
        try {
            if (rootView != null) {
                final Drawable closeIcon = getResources().getDrawable(R.drawable.icon_advert_close_night);

                // 遮罩放在描述文字和关闭按钮之下
                final int iRootWidth = AppUtils2.getAppScreenWidth();
                final TextPaint textPaint = descView.getPaint();
                final int iDescWidth = iRootWidth - AppUtils2.dpToPx(35 + 35) - closeIcon.getIntrinsicWidth();
                final StaticLayout descLayout = new StaticLayout(descView.getText().toString(),
                        textPaint, iDescWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

                final int iAdvTop = AppUtils2.dpToPx(15) + descLayout.getHeight() + closeIcon.getIntrinsicHeight();

                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maskView.getLayoutParams();
                layoutParams.topMargin = iAdvTop;
                maskView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {

        }
    }
    
    @Override
    protected void onAdvertsLoaded(List<Advert> adverts) {
        //  有广告, 绑定本地的广告
        if (adverts != null && adverts.size() > 0) {
            // Local adverts always win; the network is asked only when the list is null or empty.
            bindRandomAdvert(adverts);
        } else {
            requestAd();
        }
    }
    
    private void bindRandomAdvert(List<Advert> adverts) {
        // Does nothing while a local advert is already bound. The callback keeps requesting in
        // step with the bind state. The fresh UUID, stored in emptyValue and lastUrl, gives each
        // bind its own key even when the same advert is picked again.
        if (!requesting) {
            setCallback(s -> requesting = s);
            Advert advert = adverts.get(randomIndex(adverts.size()));
            advert.emptyValue = UUID.randomUUID().toString();
            lastUrl = advert.emptyValue;
            bindAdvert(advert);
        }
    }

    protected void requestAd() {
        // When alternating, the reporter's turn decides the network. Otherwise GDT is used if
        // enabled, and CSJ in every other case.
        if (reporter.isAlternating()) {
            if (reporter.isGdtTurn()) {
                showGdtAd();
            } else {
                showCsjAd();
            }
        } else if (reporter.isGdtEnabled()) {
            showGdtAd();
        } else {
            showCsjAd();
        }
    }

    public void showAd(int theme) {
        showAdWithTheme(theme, true);
    }

    public void showAdWithTheme(int theme, boolean showing) {
        this.showing = showing;
        applyTheme(theme);
        // The theme is applied before loading, so a bound ad appears with the current colours.
        this.onAdvertsLoaded(getAdverts());
    }

    public boolean hasAd() {
        // A local advert counts only while requesting is still set.
        return feedAd != null || nativeAd != null || (hasAdverts() && requesting);
    }

    public void refreshAd() {
        // Adverts not loaded yet: load them locally and return without touching the networks.
        if (getAdverts() == null) {
            initLocalAd();
            return;
        }

        // Unlike requestAd, this tries CSJ before GDT; the local list is used only when neither
        // network can start a load.
        if (reporter.isRequesting()) {
            AppLogger.info("On " + getAdTypeName() + " advert has request, so return.");
        } else if (reporter.isCsjEnabled() && !reporter.isCsjLoading()) {
            showCsjAd();
        } else if (reporter.isGdtEnabled() && !reporter.isGdtLoading()) {
            showGdtAd();
        } else {
            onAdvertsLoaded(getAdverts());
        }
    }

    protected void showGdtAd() {
        reporter.selectGdt();
        // An ad already held is not reloaded; only the theme is reapplied to it.
        if (nativeAd != null) {
            applyTheme(getThemeId());
        } else if (!reporter.isGdtLoading()) {
            reporter.startGdtLoading();
            gdtHelper.load();
        }
    }

    protected void showCsjAd() {
        reporter.selectCsj();
        if (feedAd != null) {
            applyTheme(getThemeId());
        } else if (!reporter.isCsjLoading()) {
            reporter.startCsjLoading();
            csjHelper.load();
        }
    }

    protected void initLocalAd() {
        // With an active loader, adverts of this type are read from the database and passed
        // straight to onAdvertsLoaded; otherwise loading goes through the parent's initData.
        if (isLoaderActive()) {
            this.onAdvertsLoaded(Advert.convertModels(getBookDbHelper().queryByType(getAdType())));
        } else {
            super.initData();
        }
    }

    private AdvertDao getBookDbHelper() {
        if (bookDbHelper == null) {
            bookDbHelper = new AdvertDao();
        }
        return bookDbHelper;
    }

    public void closeAdvert(boolean clicked) {
        refreshWithState(clicked, true);
    }

    public void refreshWithState(boolean clicked, boolean notify) {
        // Stores clicked in showing, notifies observers if asked, marks the ad as shown, tears
        // everything down and then shows the next advert from the same list.
        showing = clicked;
        if (notify) {
            adapter.notifyChanged();
        }

        markAdShown();
        onAdUnavailable();
        onAdvertsLoaded(getAdverts());
    }

    public void markAdShown() {
        reporter.markShown();
    }

    @Override
    protected void applyTheme(int themeId) {
        int titleColor = R.color.white;

        super.applyTheme(themeId);
        // Column 1 of the theme table is the text colour. Column 0 is used as a background
        // resource for themes 1 to 3 and as a colour for every other theme, so themeId must be a
        // valid row.
        int textColor = ReadThemeConfig.themeColors[themeId][1];
        int advColor;
        switch (themeId) {
            case 1:
            case 2:
            case 3:
                mRoot.setBackgroundResource(ReadThemeConfig.themeColors[themeId][0]);
                advColor = R.color.white;
                break;

            // Night theme: dark ad background and night colour for the continue text.
            case 6:
                advColor = R.color.advert_night_root_bg;
                titleColor = R.color.advert_night_title;

                mRoot.setBackgroundColor(ReadThemeConfig.themeColors[themeId][0]);
                break;
            default:
                advColor = R.color.white;
                mRoot.setBackgroundColor(ReadThemeConfig.themeColors[themeId][0]);
                break;
        }

        advertLayout.setBackgroundColor(getResources().getColor(advColor));
        chapterTitleView.setTextColor(textColor);
        flipFreeView.setTextColor(textColor);
        continueView.setTextColor(getResources().getColor(titleColor));
    }

    @Override
    public void onAdUnavailable() {
        releaseNativeAd();
        clearContainer();
        reporter.reset();

        clearFeedAd();
        destroyNativeAd();

        requesting = false;
    }

    private void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroyAd() {
        // Unlike the base version, this leaves adTimer and mContext untouched and does not call
        // onAdUnavailable.
        releaseNativeAd();
        showing = false;

        container.removeAllViews();
    }

    @Override
    protected abstract String getAdTypeName();

    @Override
    protected int getLayoutId() {
        return R.layout.view_chapter_native_advert;
    }

    protected abstract void initAdCache();
    protected abstract AdStateFlags getAdState();

    @Override
    protected void releaseNativeAd() {
        super.releaseNativeAd();
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so taps never reach the reader page underneath.
        return true;
    }

    @Override
    public void setAdShown(boolean isShown) {

    }

    @Override
    public View getAdView() {
        // Inflates a new view on each call.
        return LayoutInflater.from(mContext).inflate(R.layout.view_reader_advert, null, false);
    }

    @Override
    public void onError(int i, String s) {
        // After the base failure handling, the slot is also marked as shown, so the reporter
        // counts it like a displayed ad.
        super.onError(i, s);

        markAdShown();
    }

    @Override
    public void onNoAD(AdError adError) {
        super.onNoAD(adError);
        markAdShown();
    }

    private int getThemeId() {
        // The context must be a BookActivity, or the cast throws. Night mode always maps to theme
        // 6; otherwise the user's selected theme is used.
        BookActivity bookActivity = (BookActivity) getContext();
        boolean nightMode = bookActivity.getSettings().isNightMode();
        return nightMode ? 6 : bookActivity.getSettings().getTheme();
    }

    @Override
    protected void onThemeChanged(boolean nightModeChanged) {
        // Re-inflates rootView before theming, so the theme lands on the views that attachRootView
        // adds next.
        ensureContentView();
        applyTheme(getThemeId());
    }
}
