/*
 * Shows the advert page placed after a chapter in the reader, styles it to the reading theme and
 * reports what the reader did through an observable. A caller binds an observer with initialize,
 * which also starts the first load; show then applies the theme and chapter details and may
 * schedule an automatic dismissal. Every way of leaving the page (continue tap, advert tap, close
 * button, timer) ends in setLoad. setLoad records a status, notifies observers, drops the current
 * advert and preloads the next one.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.component.ad.sdk.config.TDBaseStatus;
import com.tallatix.android.component.ad.sdk.config.TDReaderChapterStatus;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.component.ad.sdk.observer.TDAbstractObserver;
import com.tallatix.android.component.ad.sdk.observer.TDAdvertAbstractObservable;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.mitaoread.R;

/**
 * 类描述：阅读器章节尾页广告
 */
public class TDReaderChapterAdvertView extends TDAbstractReaderAdvertView {

    /**
     * Besides the chapter name, this view carries the chapter number as its tag; getInfo reads the
     * number back from the tag, not from chapterNum.
     */
    protected TextView chapterTitle;
    protected TextView advertFree;
    private TextView advertContinue;
    private String chapterName;
    private int chapterNum;
    /**
     * The status last passed to setLoad; getInfo reports it to observers, and it is 0 until
     * setLoad first runs.
     */
    int status;
    private int theme;
    /**
     * Set by notifyChanged from the reported status and cleared by destroy, so it only counts
     * towards hasAdvert until the advert is torn down.
     */
    private boolean loadSuccess = false;
    /**
     * Kept as a single instance so removeCallbacks can cancel exactly the posted task; when it
     * fires it behaves like a tap on continue.
     */
    private final Runnable autoDismissTask = () -> setLoad(2);

    public TDReaderChapterAdvertView(Context context) {
        super(context);
    }

    public TDReaderChapterAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDReaderChapterAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        setLayoutParams(params);
        // The layout is inflated after super.initView, the opposite order from
        // TDReaderScreenAdvertView, which assigns mRoot first.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_chapter_advert_layout, null, false);
    }

    @Override
    protected void initData() {
        super.initData();
        advertLayout = findViewById(R.id.chapter_advert);
        chapterTitle = findViewById(R.id.chapter_title);
        advertFree = findView(R.id.advert_flip_free);
        advertContinue = findView(R.id.ad_continue);
        // Both taps go through setLoad(2), which cancels any pending auto-dismiss and swaps in the
        // next advert.
        findViewById(R.id.chapter_continue).setOnClickListener(v -> setLoad(2));
        findViewById(R.id.chapter_advert).setOnClickListener(v -> setLoad(2));
    }

    @Override
    protected void initObserver() {
        observable = new TDAdvertAbstractObservable(getLogName()) {
            @Override
            public TDReaderChapterStatus getInfo() {
                int num = 0;
                try {
                    // The tag is the boxed chapter number written by setWordStyle; if it was never
                    // set, unboxing null throws and num stays 0.
                    num = (int) chapterTitle.getTag();
                } catch (Exception ignore) {

                }
                // Reports the status last stored by setLoad, so setLoad has to write the field
                // before it notifies.
                return new TDReaderChapterStatus(status, num, false);
            }
        };
    }

    @Override
    protected void setWordStyle(int theme) {
        int rootColor = R.color.white;
        int titleColor = R.color.white;
        // theme must be a valid row of themeColors; column 1 is used directly as a colour value
        // and column 0 as the background.
        int textColor = ReadThemeConfig.themeColors[theme][1];
        switch (theme) {
            case 1:
            case 2:
            case 3:
                // For themes 1 to 3, column 0 is passed as a drawable resource id; every other
                // theme uses it as a colour value.
                mRoot.setBackgroundResource(ReadThemeConfig.themeColors[theme][0]);
                break;
            case 6:
                // Theme 6 is the only one that swaps the container and continue-text colours for
                // night resources; all others keep white.
                rootColor = R.color.advert_night_root_bg;
                titleColor = R.color.advert_night_title;
                mRoot.setBackgroundColor(ReadThemeConfig.themeColors[theme][0]);
                break;
            default:
                mRoot.setBackgroundColor(ReadThemeConfig.themeColors[theme][0]);
                break;
        }
        chapterTitle.setTextColor(textColor);
        advertFree.setTextColor(textColor);
        advertContinue.setTextColor(getResources().getColor(titleColor));
        chapterTitle.setText(chapterName);
        // Chapter name and number are written only here, so when show takes the setBackground
        // branch the title and tag keep their earlier values.
        chapterTitle.setTag(chapterNum);
        // The label and its container are restyled only when the inflated advert layout provides a
        // label view.
        if (advertWord != null) {
            int wordColor = theme == 6 ? R.color.advert_night_ad : R.color.advert_word_color;
            int bg = theme == 6 ? R.drawable.shape_advert_night_shadow : R.drawable.shape_advert_work_shadow;
            adLayout.setBackgroundColor(getResources().getColor(rootColor));
            advertWord.setTextColor(getResources().getColor(wordColor));
            advertWord.setBackground(getResources().getDrawable(bg));
        }
    }

    public void initialize(TDAbstractObserver observer) {
        // The observer is bound before preload, so it is attached before the first load starts.
        observer.initialize(observable);
        this.preload();
    }

    public void show(int theme, String chapterName, int chapterNum, boolean flip) {
        AppLogger.info("Chapter advert view show, the chapter name is " + chapterName + ", chapterNum: " + chapterNum,
                new Object[0]);
        this.theme = theme;
        this.chapterName = chapterName;
        this.chapterNum = chapterNum;
        // Only direct adverts whose creativity reports styleImg() get the themed styling with the
        // chapter title; all others go through setBackground.
        if (tdAdvert != null && tdAdvert.isDirectAd() && tdAdvert.getAd_creativity().styleImg()) {
            setWordStyle(theme);
        }else {
            setBackground(theme);
        }
        // displayBehavior runs only for direct adverts, after the styling above.
        if (tdAdvert != null && tdAdvert.isDirectAd()) {
            displayBehavior();
        }
        // When flip is true, autoDismiss schedules setLoad(2) for 1500 ms later unless a tap gets
        // there first.
        if (flip) {
            autoDismiss();
        }
    }

    private void autoDismiss() {
        // Runs on the main thread 1500 ms later. setLoad removes the pending callback, so it does
        // not fire after an earlier tap has called setLoad(2).
        advertContinue.removeCallbacks(autoDismissTask);
        advertContinue.postDelayed(autoDismissTask, 1500L);
    }

    public void preload() {
        loadAdvert();
    }

    public boolean hasAdvert() {
        // Any one of the three is enough: a feed advert, advert data, or a success recorded by
        // notifyChanged.
        return ttFeedAd != null || adData != null || loadSuccess;
    }

    public void setLoad(int status) {
        setLoad(status, true);
    }

    public void setLoad(int status, boolean notify) {
        // Cancelling first stops a pending timer from triggering a second setLoad(2) after this
        // one.
        advertContinue.removeCallbacks(autoDismissTask);
        // Stored before notifying so that getInfo returns the new value to observers.
        this.status = status;
        // With notify false the status is still stored and the advert is still replaced, but
        // observers are not told.
        if (notify) {
            observable.notifyChanged();
        }
        // destroy also clears loadSuccess, and preload then starts loading the next advert
        // straight away.
        destroy();
        preload();
    }

    @Override
    protected void initAdvertView() {
        super.initAdvertView();
        if (advertClose != null) {
            advertClose.setOnClickListener(v -> {
                // The close button first reports status 3 through notifyChanged, which tears the
                // advert down unless TDBaseStatus counts 3 as success. setLoad(3) then notifies
                // observers and loads the next advert.
                notifyChanged(3);
                setLoad(3);
            });
        }
    }

    @Override
    public void notifyChanged(int status) {
        super.notifyChanged(status);
        loadSuccess = TDBaseStatus.success(status);
        // Any status that is not a success drops the advert at once instead of keeping a failed
        // one on screen.
        if (!loadSuccess) {
            destroy();
        }
    }

    @Override
    protected TDNativeParams getNativeParams() {
        TDNativeParams params = new TDNativeParams();
        Drawable gdtTempDrawable = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        // The badge sits 40 dp + 15 dp = 55 dp above the bottom and 15 dp from the right, sized to
        // the drawable's intrinsic width and height.
        int bottom = AppUtils2.dpToPx(40.0F);
        params.gravity = 85;
        params.bottom = bottom + AppUtils2.dpToPx(15.0F);
        params.right = AppUtils2.dpToPx(15.0F);
        params.width = gdtTempDrawable.getIntrinsicWidth();
        params.height = gdtTempDrawable.getIntrinsicHeight();
        return params;
    }

    @Override
    protected String getLogName() {
        return "TDReaderChapterAdvertView";
    }

    @Override
    protected int getDefaultSdkType() {
        return 2;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "YOUR_SDK_MEDIA_ID";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "YOUR_CHAPTER_SDK_POS_ID";
    }

    @Override
    public String getPosId() {
        // The position id depends on the platform check: "69" when isTaduAdPlatfrom() is true,
        // "168" otherwise.
        return isTaduAdPlatfrom() ? "69" : "168";
    }

    @Override
    protected void destroy() {
        super.destroy();
        // Cleared after super.destroy, so loadSuccess no longer counts towards hasAdvert once the
        // advert is gone.
        loadSuccess = false;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_chapter_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_reader_chapter_advert;
    }
}
