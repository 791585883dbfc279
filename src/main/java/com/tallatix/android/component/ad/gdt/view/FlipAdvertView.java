/*
 * Shows a chapter-transition advert in the reader, rendering either a GDT native express view or a
 * TT feed ad into the ad container. showChapterAd stores the chapter details and requests ads,
 * from cache or fresh; showAds then picks one advert, tags it with a new UUID and loads it, or
 * falls back to the ad loader. When loading is wanted, a two-second timer and a delayed loading
 * hint run. The timer, the rendered flag and the last chapter number decide whether later calls
 * are skipped. SDK callbacks settle the outcome through setAdState, which clears the timer and
 * pending callbacks and notifies the registered observer.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.gdt.AdChangeObserver;
import com.tallatix.android.component.ad.gdt.AdObserverRegistry;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.provider.advert.AdTypeRegistry;
import com.tallatix.mitaoread.R;

import java.util.List;
import java.util.UUID;

/**
 * Advert display view for control flip advert source option.
 */
public class FlipAdvertView extends AbstractReadAdvertView {
    /**
     * Created in setUp and registered through registerObserver; setAdState calls notifyChanged on
     * it, so setUp must run before any state is settled.
     */
    private AdChangeObserver dataObserver;
    /**
     * Non-null from startTimer until clearState; it is not nulled when the countdown finishes, so
     * while it is held shouldSkipChapter rejects new chapters and render callbacks may mark the ad
     * shown.
     */
    private CountDownTimer countDownTimer;
    private NativeExpressADView nativeAdView;
    /**
     * Copied from needLoading; decides whether showAds starts the timer and the loading hint.
     */
    private boolean withTimer;
    /**
     * Set only by setAdState and reset; read by the loading hint, the timer's finish and the skip
     * check.
     */
    private boolean adRendered = false;
    boolean adRequested = false;
    private int position;
    /**
     * Last chapter shown; clearState sets it to -2, so any following chapter number other than -2
     * is no longer treated as the current one.
     */
    private int chapterNum;
    private String chapterName;
    public static final String placementId = "YOUR_GDT_PLACEMENT_ID";

    /**
     * Shows the loading hint while no ad has been rendered yet.
     */
    private Runnable loadingRunnable = () -> {
        // Runs one second after startTimer; if an ad rendered in that second, no hint is shown.
        if (!isAdReady()) {
            AppUtils2.showLoading(context, context.getString(R.string.book_activity_loading));
        }
    };

    public FlipAdvertView(Context context) {
        super(context);
    }

    public FlipAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setUp() {
        super.setUp();
        createObserver();
    }

    @Override
    protected void showAds(List<Advert> ads) {
        // Restores the values saved by showChapterAdWithLoading; the title view's tag carries the
        // chapter number.
        setAdPosition(position);
        chapterTitleView.setText(chapterName);
        chapterTitleView.setTag(chapterNum);

        if (withTimer) {
            startTimer();
        }
        if (ads != null && ads.size() > 0) {
            // Only a true result changes state here; a false result leaves the outcome to the
            // timer or the SDK callbacks below.
            setAdStateCallback(result -> {
                if (result) {
                    updateAdState(result);
                }
            });

            int randomIndex = pickIndex(ads.size());
            Advert advert = ads.get(randomIndex);
            // A fresh UUID per display, mirrored into advertUuid; clearState later empties
            // advertUuid.
            advert.uuid = UUID.randomUUID().toString();
            advertUuid = advert.uuid;
            loadAdvert(advert);
        } else if (AppUtils2.isAdOpen(1)) {
            loadFallback();
        } else {
            updateAdState(false);
        }
    }

    private void loadFallback() {
        adLoader.load();
    }

    /**
     * Create data observer.
     */
    private void createObserver() {
        dataObserver =
                new AdChangeObserver("FlipAdvert") {

                    @Override
                    protected void dataChanged() {
                    }
                };
    }

    private void startTimer() {
        cancelTimer();
        // Counts 2000 ms with 1000 ms ticks, and only onFinish acts. Example: started at t=0, the
        // hint appears at t=1000 if nothing rendered, and a fallback load starts at t=2000 if
        // still nothing rendered.
        countDownTimer =
                new CountDownTimer(2000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (!adRendered) {
                            loadFallback();
                        }
                    }
                }
                        .start();

        // Posted on the handler, so clearState's removeCallbacksAndMessages cancels it.
        handler.postDelayed(loadingRunnable, 1000);
    }

    /**
     * Register data observer.
     *
     * @param registry advert register
     */
    public void registerObserver(AdObserverRegistry registry) {
        registry.register(dataObserver);
    }

    /**
     * Show flip advert.
     *
     * @param chapterPosition current chapter position.
     * @param chapterTitle    current chapter title.
     * @param newCurrentChapterNum current chapter num.
     */
    public void showChapterAd(int chapterPosition, String chapterTitle, int newCurrentChapterNum) {
        showChapterAdWithLoading(chapterPosition, chapterTitle, true, newCurrentChapterNum);
    }

    public void showChapterAdWithLoading(int chapterPosition, String chapterTitle, boolean needLoading, int newCurrentChapterNum) {
        // Example: asking for chapter 5 twice in a row returns early the second time because
        // chapterNum is still 5, unless a settled state has since set it to -2.
        if (shouldSkipChapter(newCurrentChapterNum) || !isAdEnabled()) {
            return;
        }
        requestTime = AppUtils2.getCurrentTimeMillis();
        AppLogger.info("Flip advert view show, the chapter name is " + chapterTitle + ", chapterNum: " + newCurrentChapterNum);
        position = chapterPosition;
        chapterName = chapterTitle;
        withTimer = needLoading;
        chapterNum = newCurrentChapterNum;
        // Cached ads are reused when present, avoiding a new request.
        if (getCachedAds() == null) {
            requestAds();
        } else {
            requestAds(getCachedAds());
        }
    }

    /**
     * Notify change whether there is ad content presented.
     *
     * @param isEmpty true: ad is exist, and vice versa.
     */
    @Override
    public void updateAdState(boolean isEmpty) {
        setAdState(isEmpty, true);
    }

    /**
     * Set current chapter ad state.
     *
     * @param isAd  true: ad is exist, and vice versa.
     * @param isUse whether to notify the data observer.
     */
    public void setAdState(boolean isAd, boolean isUse) {
        // The flag is set before clearState cancels the timer, so after a rendered ad
        // shouldSkipChapter keeps returning true until reset.
        adRendered = isAd;
        clearState();
        if (isUse) {
            dataObserver.notifyChanged();
        }
    }

    /**
     * Current ad is ready to present or not.
     *
     * @return true: ready to present, vice versa.
     */
    public boolean isAdReady() {
        return adRendered;
    }

    /**
     * Reset status.
     */
    public void reset() {
        // Unlike setAdState, also removes the shown views and clears both flags, so the next
        // chapter can request again.
        clearState();
        removeAdViews();
        adRendered = false;
        adRequested = false;
    }

    /**
     * Check whether the ad for the given chapter should be skipped.
     *
     * @param newChapterNum chapter num to check.
     * @return true if a timer is running, an ad is shown or the chapter is the current one.
     */
    public boolean shouldSkipChapter(int newChapterNum) {
        return countDownTimer != null || adRendered || newChapterNum == chapterNum;
    }

    /**
     * 停止timer
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 清除状态
     */
    private void clearState() {
        cancelTimer();
        chapterNum = -2;
        advertUuid = "";
        adContainer.removeCallbacks(loadingRunnable);
        AppUtils2.dismissLoading();
        // Drops every pending handler callback and message, including the loading hint posted by
        // startTimer.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLoadTimeout() {
        // Timeout handed to the base loader; 1500, below the 2000 ms countdown.
        return 1500;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public int getAdType() {
        return AdTypeRegistry.toValue(AdTypeRegistry.FLIP);
    }

    /**
     * Custom layout for current ad type.
     *
     * @return ad view.
     */
    @Override
    public View createAdView() {
        return LayoutInflater.from(context).inflate(R.layout.view_book_info_advert, null, false);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        AppLogger.info("On Flip advert onRenderSuccess");
        // A render counts only while the timer from startTimer is still held; without it, as when
        // needLoading was false, adRendered is left unchanged.
        if (countDownTimer != null) {
            updateAdState(true);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        AppLogger.info("On Flip advert onNoAD");
        updateAdState(false);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Clears earlier ad views, then shows and renders the first loaded view; the list is
        // expected to hold at least one view.
        removeAdViews();
        nativeAdView = list.get(0);
        adContainer.addView(nativeAdView);
        nativeAdView.render();
        AppLogger.info("On Flip advert onADLoaded");
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        AppLogger.info("On Flip advert onRenderFail");
        updateAdState(false);
    }

    @Override
    public void onRenderClosed(NativeExpressADView nativeExpressADView) {
        // A closed ad is recorded as having no ad, which clears state and notifies the observer.
        updateAdState(false);
    }

    @Override
    public void onError(int code, String msg) {
        AppLogger.info("On Flip advert error.");
        updateAdState(false);
    }

    @Override
    public void onTTFeedLoaded(List<TTFeedAd> ads) {
        // Any failure while binding is logged and settles the state as having no ad.
        try {
            // Both the first feed ad and the inflated TT view are needed; otherwise the callback
            // does nothing.
            if (ads.get(0) != null && ttAdView != null) {
                AppLogger.info("On Flip advert success.");
                ttFeedAd = ads.get(0);
                adContainer.removeAllViews();
                adContainer.addView(ttAdView);
                bindTTFeedAd(ttAdView, ttFeedAd);
                // As with onRenderSuccess, the ad is marked shown only while the timer is still
                // held.
                if (countDownTimer != null) {
                    updateAdState(true);
                }
            }
        } catch (Exception e) {
            AppLogger.error("load Screen advert error, the message is: " + e.getMessage());
            updateAdState(false);
        }
    }

    @Override
    public String getTtSlotId() {
        return "YOUR_TT_SLOT_ID";
    }

    /**
     * Plain holder pairing a display index with whether it was shown and whether it is the final
     * one.
     */
    public static class ShowState {
        public int index;
        public boolean isShown;
        public boolean isFinal;

        /**
         * Two-argument form defaults isFinal to false.
         */
        public ShowState(boolean isShown, int index) {
            this(isShown, index, false);
        }

        public ShowState(boolean isShown, int index, boolean isFinal) {
            this.isShown = isShown;
            this.index = index;
            this.isFinal = isFinal;
        }
    }

}
