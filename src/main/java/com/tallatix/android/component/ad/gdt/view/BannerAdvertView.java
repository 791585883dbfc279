/*
 * Shows the reading-page banner slot: a CMS advert list is queried, then one advert is bound or a
 * timer rotates them, and when none exist the timer falls back to GDT or CSJ network ads. The
 * network is chosen by alternateSlot, which showAtPosition sets from page distance and
 * retryWithToggle flips after each attempt. Helpers for both networks are built in initView, and
 * their visibility callbacks trigger the next fallback load. Each change of state is pushed
 * through the BannerAdRequest in gdtListener so registered observers can read getState().
 */
package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.component.ad.csj.CsjFeedAd;
import com.tallatix.android.component.ad.gdt.ActionObserver;
import com.tallatix.android.component.ad.gdt.AdAction;
import com.tallatix.android.component.ad.gdt.provider.ReaderNativeAd;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 横幅广告 View
 */

public class BannerAdvertView extends AbstractLocalRenderAdvertView {

    /**
     * Starts hidden; only setState changes it, and every change is broadcast to gdtListener.
     */
    private AdAction state = AdAction.HIDE;
    /**
     * -1 means no position has been recorded yet; the first showAtPosition call that passes the
     * interval check stores its index here as the reference for alternateSlot parity.
     */
    private int firstPosition = -1;  //获取第一个广告位置
    private int lastPosition = -1; //获取最后一个广告位置
    /**
     * True selects GDT and false selects CSJ in loadAd, so the first fallback goes to GDT.
     */
    private boolean alternateSlot = true;

    public BannerAdvertView(Context context) {
        super(context);
    }

    public BannerAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        reporter.resetModes();
        ensureContentView();
        initAq();
        createCsjHelper();
    }

    @Override
    protected void ensureContentView() {
        super.ensureContentView();
        closeView.setOnClickListener(view -> onAdUnavailable());
        advertLayout = rootView.findViewById(R.id.banner_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_banner_native_advert;
    }

    @Override
    protected String getAdTypeName() {
        return "banner";
    }

    @Override
    protected void initAq() {
        super.initAq();
        // When the GDT ad reports not visible, retryWithToggle loads again and flips the network,
        // so the next fallback tries the other network.
        gdtHelper = new ReaderNativeAd(visible -> {
            if (!visible) {
                retryWithToggle();
            }
        }, (Activity) mContext, this, this);
    }

    @Override
    protected void createCsjHelper() {
        super.createCsjHelper();
        // When the CSJ ad reports not visible, the GDT ad is reloaded instead. loadIfEnabled() starts the
        // CSJ request as soon as the helper exists.
        csjHelper = new CsjFeedAd(visible -> {
            if (!visible) {
                releaseGdtAd();
            }
        }, (Activity) mContext, this, this);
        csjHelper.loadIfEnabled();
    }

    @Override
    protected void bindFeedAd(View view, TTFeedAd feedAd) {
        super.bindFeedAd(view, feedAd);
        setState(AdAction.SHOW);
    }

    @Override
    protected void bindGdtAd(final NativeUnifiedADData advertData) {
        super.bindGdtAd(advertData);
        setState(AdAction.SHOW);
    }

    @Override
    protected void initData() {
        // Only builds the request listener; it does not call super.initData(), so no advert query
        // starts here. The query starts from bindAdapter(owner, true) or showAtPosition.
        gdtListener = new BannerAdRequest(this, "BannerAdvert");
    }

    @Override
    protected void onAdvertsLoaded(List<Advert> adverts) {
        // A null or empty list goes to onNoAdverts, which still starts the timer; its ticks then
        // fall back to network ads.
        if (adverts != null && adverts.size() > 0) {
            setCallback(visible -> {
                if (visible) {
                    setState(AdAction.SHOW);
                } else {
                    releaseGdtAd();
                }
            });
            adverts2 = adverts;
            // With several adverts the timer's first tick fires at once and binds a random one, so
            // no direct bind is needed; a single advert is bound immediately and no timer is
            // started.
            if (adverts.size() > 1) {
                restartRefresh();
            } else {
                bindAdvert(adverts.get(randomIndex(adverts.size())));
            }
        } else {
            onNoAdverts();
        }
    }

    private void onNoAdverts() {
        restartRefresh();
    }

    /**
     * Bind the ad adapter to this view
     *
     * @param owner   the owner for the adapter.
     * @param execute if true, the ad data will pre-loaded.
     * @param id      not used.
     */
    public void bindAdapter(ActionObserver owner, boolean execute, final int id) {
        owner.register(gdtListener);
        // Calls the base initData directly because this class's override only creates gdtListener;
        // gdtListener must already exist here, or register receives null.
        if (execute) {
            super.initData();
        }
    }

    public void releaseGdtAd() {
        if (gdtHelper != null) {
            gdtHelper.reloadAd();
        }
    }

    /**
     * 发起广告请求
     */
    public void showAtPosition(final int fileIndex) {
        // Throttled: repeated calls within the minimum interval since lastLoadTime are ignored
        // entirely, including the position bookkeeping.
        if (isIntervalElapsed()) {
            lastLoadTime = AppUtils2.getCurrentTimeMillis();
            if (firstPosition == -1) {
                firstPosition = fileIndex;
            } else {
                // Parity of the distance from the first position picks the network: first at 3 and
                // now at 7 gives 4, even, so GDT; now at 6 gives 3, odd, so CSJ.
                alternateSlot = Math.abs(fileIndex - firstPosition) % 2 == 0;
            }
            lastPosition = fileIndex;
            super.initData();
        }
    }

    /**
     * 刷新广告位
     */
    public void refreshView() {
        // With adverts already loaded only a redraw is needed; otherwise the theme is reapplied
        // without re-creating the content view.
        if (hasAdverts()) {
            contentView.invalidate();
        } else {
            onThemeChanged(false);
        }
    }

    @Override
    public void onThemeChanged(boolean initAd) {
        // Casts the context, so this view works only inside a BookActivity; any other host throws
        // ClassCastException.
        BookActivity activity = (BookActivity) getContext();
        final int index;
        if (activity.getBookSettings().isNightMode()) {
            // night theme
            index = 6;
        } else {
            index = activity.getBookSettings().getTheme();
        }
        if (initAd) {
            ensureContentView();
        }
        applyTheme(index);
        // The index picks a row of themeTextColors, and column 0 of that row becomes the root
        // background.
        rootView.setBackgroundColor(ReadThemeConfig.themeTextColors[index][0]);
    }

    @Override
    protected AdLayoutParams createLayoutParams() {
        AdLayoutParams params = new AdLayoutParams();
        Drawable d = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        // Left margin is 60dp minus the badge width plus 10dp; at a 2x density with a 40px-wide
        // drawable that is 120 - 40 + 20 = 100px.
        int padding = AppUtils2.dpToPx(60.0F) - d.getIntrinsicWidth() + AppUtils2.dpToPx(10.0F);
        params.width = d.getIntrinsicWidth();
        params.height = d.getIntrinsicHeight();
        params.topMargin = 0;
        params.rightMargin = 0;
        params.leftMargin = padding;
        params.bottomMargin = AppUtils2.dpToPx(5.0F);
        // bottom | left
        params.gravity = 83;
        return params;
    }

    private void startRefreshTimer() {
        // The initial delay of 0 makes the first tick fire at once, and the period is read once at
        // subscription; ticks arrive off the main thread, so each branch posts its work to the
        // container.
        adTimer = Observable.interval(0L, getRefreshInterval(), TimeUnit.SECONDS).doOnNext((Consumer<Long>) tick -> {
            // Rotates a random cached advert while CMS adverts exist; otherwise each tick retries
            // a network ad.
            if (hasAdverts() && adverts2 != null && adverts2.size() > 0) {
                container.post(() -> {
                    Advert advert = adverts2.get(randomIndex(adverts2.size()));
                    bindAdvert(advert);
                });
            } else {
                container.post(this::retryWithToggle);
            }
        }).subscribe();
    }

    private void retryWithToggle() {
        // The flip happens after the load, so the load uses the current network and the next call
        // uses the other.
        loadAd();
        alternateSlot = !alternateSlot;
    }

    /**
     * 拉取广告
     */
    public void loadAd() {
        if (gdtHelper != null && csjHelper != null) {
            // Skips the request while the slot reporter says an ad is already available, so
            // overlapping loads are avoided; nothing loads until both helpers exist.
            if (reporter.hasAdAvailable()) {
                AppLogger.info("On banner advert has request, so return.");
            } else if (alternateSlot) {
                loadGdtAd();
            } else {
                loadCsjAd();
            }
        }
    }

	public int getRefreshInterval() {
        try {
            // The period in seconds for the refresh timer comes from the session helper; any
            // exception, such as a missing session, falls back to 45 seconds.
            return ApplicationData.instance.getSessionHelper().getBookshelfStyle();
        } catch (Exception e) {
            AppLogger.error("Banner ad get interval error, the msg: " + e.getMessage());
            return 45;
        }
    }

    /**
     * 启动广告刷新
     */
    public void resumeRefresh() {
        super.resumeAd();
        // Refresh restarts only after an advert list has been loaded once.
        if (adverts2 != null) {
            restartRefresh();
        }
    }

    private void restartRefresh() {
        // Releases the previous timer via releaseAdTimer before subscribing a new one.
        releaseAdTimer();
        startRefreshTimer();
    }

    @Override
    public void onAdUnavailable() {
        // Reached from the close button as well; hides the slot and tears down both network ads.
        setState(AdAction.HIDE);
        clearFeedAd();
        destroyNativeAd();
    }

    private void setState(AdAction state) {
        this.state = state;
        // Requires gdtListener, so any state change before initData has run throws
        // NullPointerException.
        gdtListener.notifyChanged();
    }

    final AdAction getState() {
        return state;
    }

    @Override
    public String getAdTag() {
        return "YOUR_GDT_BANNER_POS_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.BANNER);
    }

    @Override
    public View getAdView() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_banner_advert, null, false);
    }

    @Override
    public void setAdShown(boolean adShown) {

    }
}
