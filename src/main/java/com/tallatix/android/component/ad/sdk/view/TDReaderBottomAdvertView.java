/*
 * The reader's bottom banner advert. It reloads itself on a timer while the reader is active and
 * reports the result of the last load to a TDReaderBottomAdvertObserver. initialize() connects the
 * observer to an observable whose value is adLoad. Each notifyChanged() result sets adLoad to 1 on
 * success or 2 on failure, tells the listener whether to close, and notifies observers. onPause(),
 * resume(), dispose() and onDestroy() stop or restart the reload timer, and styling follows the
 * BookActivity theme, with 6 standing for night mode.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.component.ad.sdk.config.TDBaseStatus;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.component.ad.sdk.observer.TDAdvertAbstractObservable;
import com.tallatix.android.component.ad.sdk.observer.TDReaderBottomAdvertObserver;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.concurrent.TimeUnit;

/**
 * 阅读器页底banner广告view
 */
public class TDReaderBottomAdvertView extends TDAbstractReaderAdvertView {
    /**
     * The reload timer subscription; null when no timer has been started or after dispose().
     */
    private Disposable interval;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Toggled rather than set, so resume() restarts the timer only after onPause() has flipped it
     * to true.
     */
    private boolean pause = false;
    /**
     * Load state read by observers: 2 until a successful load, 1 after one, and 2 again after a
     * failure.
     */
    private int adLoad = 2;

    public TDReaderBottomAdvertView(Context context) {
        super(context);
    }

    public TDReaderBottomAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDReaderBottomAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The pause argument here is the caller's flag, not the field. True starts the reload timer at
     * once; false only connects the observer.
     */
    public void initialize(TDReaderBottomAdvertObserver controller, boolean pause) {
        controller.initialize(observable);
        if (pause) {
            loadAd();
        }
    }

    public void loadAd() {
        // Starts the repeating reload rather than a single load.
        startInterval();
    }

    @Override
    protected void initObserver() {
        // getInfo() reads adLoad when called, so observers always see the latest value.
        observable = new TDAdvertAbstractObservable(getLogName()) {
            @Override
            public Integer getInfo() {
                return getAdLoad();
            }
        };
    }

    @Override
    protected void setWordStyle(int theme) {
        // Theme 6 is the night value set in setWidgetResource(boolean); every other theme gets the
        // light shadow and white text.
        int worldDrawable = theme == 6 ? R.drawable.shape_advert_night_shadow : R.drawable.shape_advert_shadow;
        int worldColor = theme == 6 ? R.color.advert_night_ad : R.color.white;
        advertWord.setTextColor(getResources().getColor(worldColor));
        advertWord.setBackground(getResources().getDrawable(worldDrawable));
    }

    private void setAdLoad(int adLoad) {
        this.adLoad = adLoad;
        // Observers are notified on every set, even when the value has not changed.
        observable.notifyChanged();
    }

    final int getAdLoad() {
        return this.adLoad;
    }

    // Reloads the advert on the main thread every interval, starting immediately.
    private void startInterval() {
        // Disposes any running timer first, so repeated calls do not leave two timers posting
        // loads.
        dispose();
        interval = Observable.interval(0L, getAdIntervalTime(), TimeUnit.SECONDS)
                .doOnNext(
                        (Consumer<Long>) l -> handler.post(this::loadAdvert)
                ).subscribe();
    }

    @Override
    public void resume() {
        super.resume();
        // Only a paused view restarts its timer; setPause() then flips the flag back to false.
        // Calling resume() without a prior onPause() leaves the timer alone.
        if (pause) {
            startInterval();
            setPause();
        }
    }

    public void onPause() {
        // Stops reloading and flips the pause flag, so calls must alternate with resume() for the
        // flag to track the real state.
        dispose();
        setPause();
    }

    private void setPause() {
        pause = !pause;
    }

    public void dispose() {
        // Does nothing when no timer is running; otherwise disposes the timer and clears the
        // field.
        if (interval != null && !interval.isDisposed()) {
            interval.dispose();
            interval = null;
        }
    }

    public int getAdIntervalTime() {
        // 45 is the fallback when reading the session value throws; the result is used as the
        // timer period in seconds.
        int interval = 45;
        try {
            interval = ApplicationData.instance.getSessionHelper().getBookshelfStyle();
        } catch (Exception e) {
            AppLogger.error("Banner ad get interval error, the msg: " + e.getMessage());
        }
        return interval;
    }

    @Override
    protected String getLogName() {
        return "TDReaderBottomAdvertView";
    }

    @Override
    protected int getDefaultSdkType() {
        return 2;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "5008406";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "908406437";
    }


    @Override
    public String getPosId() {
        return isTaduAdPlatfrom() ? "70" : "";
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_reader_bottom_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_reader_bottom_native_advert;
    }

    @Override
    public int getLeftImgRightTextAdLayout() {
        return R.layout.view_reader_bottom_native_advert;
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    protected TDNativeParams getNativeParams() {
        TDNativeParams params = new TDNativeParams();
        // The logo takes this drawable's intrinsic size, and its left margin ends it at 70dp: left
        // = dpToPx(70) - width. For example, at 3x density with a 60px-wide drawable, left = 210 -
        // 60 = 150, and it sits 5dp above the bottom.
        Drawable drawable = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        int leftSide = drawable.getIntrinsicWidth();

        int width = AppUtils2.dpToPx(70.0F) - leftSide;
        params.width = drawable.getIntrinsicWidth();
        params.height = drawable.getIntrinsicHeight();
        params.top = 0;
        params.right = 0;
        params.left = width;
        params.bottom = AppUtils2.dpToPx(5.0F);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        return params;
    }

    public void setWidgetResource() {
        // A direct ad with an image creative needs only a redraw; any other ad is restyled without
        // setting up the extra advert view again.
        if (tdAdvert != null && tdAdvert.isDirectAd() && tdAdvert.getAd_creativity().styleImg()) {
            advertRoot.invalidate();
        } else {
            setWidgetResource(false);
        }
    }

    @Override
    public void setWidgetResource(boolean b) {
        // The context must be a BookActivity; any other context throws ClassCastException here.
        BookActivity bookActivity = (BookActivity) getContext();
        // Night mode replaces the book theme with 6. The same index picks the row in
        // ReadThemeConfig.themeColors used for the root background.
        int theme = bookActivity.getBookSettings().isNightMode() ? 6 : bookActivity.getBookSettings().getTheme();
        if (b) {
            initExtraAdvertView();
        }
        setBackground(theme);
        advertRoot.setBackgroundColor(ReadThemeConfig.themeColors[theme][0]);
    }


    @Override
    public void notifyChanged(int info) {
        super.notifyChanged(info);
        if (statusListener != null) {
            // The listener is told to close the advert on any non-success status and to keep it on
            // success.
            statusListener.closeAdvert(!TDBaseStatus.success(info));
        }
        setAdLoad(!TDBaseStatus.success(info) ? 2 : 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the reload timer after the base teardown, so no further ticks post loadAdvert().
        dispose();
    }
}
