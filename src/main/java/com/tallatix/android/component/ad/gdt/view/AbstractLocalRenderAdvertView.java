/*
 * A reading-screen advert view that shows one native ad from either of two networks inside a
 * single inflated layout, rootView. A subclass fills the child view fields through initAdViews,
 * calls loadGdtAd or loadCsjAd, and the network helper answers through the listener callbacks here
 * (onADLoaded, onNoAD, onFeedAdLoad, onError). A successful callback swaps rootView into the
 * container and binds the ad data to the shared title, description, image and button views. The
 * reporter holds the loading flags and whose turn it is, and decides whether a late answer from
 * one network is bound or dropped. Failures and teardown all go through onAdUnavailable.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.component.ad.csj.CsjFeedAdBase;
import com.tallatix.android.component.ad.gdt.AdObservable;
import com.tallatix.android.component.ad.gdt.provider.BaseNativeUnifiedAd;
import com.tallatix.android.component.ad.sdk.widget.TDNativeViewContainer;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLocalRenderAdvertView extends LoadAdvertView implements TTAdNative.FeedAdListener, NativeADUnifiedListener {
    /**
     * 广告 View
     */
    protected View advertLayout;
    protected TextView titleView;
    protected TextView descView;
    protected View rootView;
    protected ImageView imageView2;
    protected ImageView closeView;
    protected TextView creativeView;
    protected TextView wordView;
    protected View maskView;
    /**
     * Container that the GDT SDK binds its ad into; found inside rootView by initAdViews.
     */
    protected TDNativeViewContainer nativeAdContainer;

    /**
     * RxJava disposable for a timer; released and set to null by releaseAdTimer.
     */
    protected Disposable adTimer;

    /**
     * 广点通
     */
    protected NativeUnifiedADData nativeAd;
    protected BaseNativeUnifiedAd gdtHelper;
    protected AQuery aq;

    /**
     * 穿山甲
     */
    protected TTFeedAd feedAd;
    protected CsjFeedAdBase csjHelper;

    protected AdObservable gdtListener;

    protected List<Advert> adverts2;

    public AbstractLocalRenderAdvertView(Context context) {
        super(context);
    }

    public AbstractLocalRenderAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractLocalRenderAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Until a subclass replaces it, the view itself is the container that attachRootView
        // empties and refills.
        container = this;

    }

    protected abstract String getAdTypeName();

    protected abstract AdLayoutParams createLayoutParams();

    /**
     * 初始化 {@link LoadAdvertView#container} 中的广告View
     */
    protected void initAdViews() {
        // Inflated with attachToRoot false, so rootView only appears once attachRootView swaps
        // it into the container.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this, false);
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);
        descView = rootView.findViewById(R.id.tv_native_ad_desc);
        creativeView = rootView.findViewById(R.id.advert_creative);
        titleView = rootView.findViewById(R.id.tv_native_ad_title);
        wordView = rootView.findViewById(R.id.tv_advert_word);
        maskView = rootView.findViewById(R.id.advert_mask);
        imageView2 = rootView.findViewById(R.id.advert_img);
        closeView = rootView.findViewById(R.id.advert_close);
    }

    /**
     * Uses alpha instead of visibility, so both logo views keep their space in the layout. The CSJ
     * logo becomes opaque only for CSJ binds (false); the GDT logo is set transparent in both
     * cases.
     */
    protected void setLogoVisibility(boolean gdtVisible) {
        final View gdtLogo = rootView.findViewById(R.id.advert_logo_gdt);
        final View csjLogo = rootView.findViewById(R.id.advert_logo_csj);
        gdtLogo.setAlpha(0f);
        csjLogo.setAlpha(gdtVisible ? 0f : 1f);
    }

    /**
     * Theme handling runs first because a subclass may inflate a new rootView inside
     * onThemeChanged. Views already in the container are removed, so only one ad layout is ever
     * attached.
     */
    public void attachRootView() {
        onThemeChanged(true);
        container.removeAllViews();
        container.addView(rootView);
    }

    protected void ensureContentView() {
        initAdViews();
    }

    protected void initAq() {
        aq = new AQuery(this);
    }

    protected void createCsjHelper() {
    }

    /**
     * Skipped while a GDT request is in flight, so repeated calls do not start parallel loads;
     * finishGdtLoading in onADLoaded and onNoAD clears the flag.
     */
    protected void loadGdtAd() {
        if (!reporter.isGdtLoading()) {
            reporter.startGdtLoading();
            gdtHelper.load();
        }
    }

    protected void loadCsjAd() {
        if (!reporter.isCsjLoading()) {
            reporter.startCsjLoading();
            csjHelper.load();
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        try {
            AppLogger.info("On " + getAdTypeName() + " advert onADLoaded.");
            reporter.finishGdtLoading();
            if (list.size() == 0 || list.get(0) == null) {
                AppLogger.info("On " + getAdTypeName() + " advert NativeUnifiedADData, List is empty.");
                onAdUnavailable();
                return;
            }

            if (!reporter.isCsjTurn()) {
                // Destroys the previous GDT ad before it is replaced, so that ad's SDK resources
                // are not leaked.
                destroyNativeAd();
                this.nativeAd = list.get(0);
                bindGdtAd(nativeAd);
                AppLogger.info("On " + getAdTypeName() + " advert NativeUnifiedADData, List size: " + list.size());
            }
        } catch (Exception e) {
            AppLogger.error("load " + getAdTypeName() + " NativeUnifiedADData advert error, the message is: " + e.getMessage());
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // adError may be null; the log line is then skipped, but the rest of the failure handling
        // still runs.
        if (adError != null) {
            AppLogger.info("On " + getAdTypeName() + " gdt advert onNoAD, " + adError.getErrorMsg() + " " + adError.getErrorCode());
        }

        onPageSelected(1);
        reporter.finishGdtLoading();

        onAdUnavailable();
    }

    @Override
    public void onError(int code, String message) {
        // CSJ failure path: clears the CSJ loading flag, calls onPageSelected with 2 (the GDT
        // failure path passes 1), then runs the shared teardown.
        AppLogger.error("load " + getAdTypeName() + " advert error : " + code + ", " + message);
        reporter.finishCsjLoading();
        onPageSelected(2);

        onAdUnavailable();
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // An empty list makes get(0) throw, and the catch then routes the result to
        // onAdUnavailable, the same as a null first ad. The ad is bound only when it is not the
        // GDT network's turn.
        try {
            reporter.finishCsjLoading();

            if (ads.get(0) != null && !reporter.isGdtTurn()) {
                AppLogger.info("On " + getAdTypeName() + " advert onFeedAdLoad.");
                attachRootView();

                clearFeedAd();
                feedAd = ads.get(0);
                bindFeedAd(advertLayout, feedAd);
            } else {
                onAdUnavailable();
            }
        } catch (Exception e) {
            onAdUnavailable();
            AppLogger.error("load " + getAdTypeName() + " advert error, the message is: " + e.getMessage());
        }
    }

    protected void bindGdtAd(NativeUnifiedADData nativeADData) {
        // Read before attachRootView, so these params reflect the current resources.
        final AdLayoutParams layoutParams = createLayoutParams();
        // The view fields are filled only after this call, because a subclass's onThemeChanged may
        // replace rootView and its children.
        attachRootView();

        // 广告图
        aq.id(imageView2).image(nativeADData.getImgUrl());
        // 广告标题
        aq.id(titleView).text(nativeADData.getTitle());
        // 广告描述
        aq.id(descView).text(nativeADData.getDesc());
        // Runs after the title and description are set, so a subclass can measure the text that is
        // now shown.
        adjustLayout(1);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(advertLayout);
        setLogoVisibility(true);

        // Copies the size, gravity and margins from the subclass's AdLayoutParams into FrameLayout
        // params for the SDK.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = layoutParams.width;
        params.height = layoutParams.height;
        params.gravity = layoutParams.gravity;

        params.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, layoutParams.bottomMargin);

        nativeADData.bindAdToView(getContext(), nativeAdContainer, params, clickableViews);
        // Events from this ad are passed back to this view through the adapter.
        nativeADData.setNativeAdEventListener(new NativeAdEventAdapter(this));
    }

    private void setInteractionText(TTFeedAd ttFeedAd, TextView btn) {
        // Types 2 and 3 share the details label. Type 4 also gives the SDK the hosting Activity
        // for downloads when mContext is one. Type 5 uses the call label. Any other type hides the
        // button and logs it.
        switch (ttFeedAd.getInteractionType()) {
            case 2:
            case 3:
                btn.setVisibility(VISIBLE);
                btn.setText("查看详情");
                break;
            case 4:
                if (mContext instanceof Activity) {
                    ttFeedAd.setActivityForDownloadApp((Activity) mContext);
                }
                btn.setText("立即下载");
                btn.setVisibility(VISIBLE);
                break;
            case 5:
                btn.setText("立即拨打");
                btn.setVisibility(VISIBLE);
                break;
            default:
                btn.setVisibility(GONE);
                AppLogger.info("On " + getAdTypeName() + " advert 交互类型异常");
                break;
        }

        AppLogger.info("On " + getAdTypeName() + " advert interaction type(%d)", ttFeedAd.getInteractionType());
    }

    /**
     * Only the first image is shown, and only if the SDK marks it valid; otherwise imageView2
     * keeps whatever it showed before. view is cast to ViewGroup, so callers must pass a
     * ViewGroup.
     */
    protected void bindFeedAd(View view, TTFeedAd ttFeedAd) {
        titleView.setText(ttFeedAd.getTitle());
        descView.setText(ttFeedAd.getDescription());

        List<TTImage> imgList = ttFeedAd.getImageList();
        if (null != imgList && !imgList.isEmpty()) {
            AppLogger.info("On " + getAdTypeName() + " advert getImageMode(%d)", ttFeedAd.getImageMode());

            TTImage image = imgList.get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).into(imageView2);
            }
        }
        setLogoVisibility(false);
        adjustLayout(2);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(advertLayout);

        List<View> creativeViewList = new ArrayList<>();

        // 动态按钮
        if (creativeView != null) {
            setInteractionText(ttFeedAd, creativeView);
            creativeViewList.add(creativeView);
        } else {
            creativeViewList.add(advertLayout);
        }

        ttFeedAd.registerViewForInteraction((ViewGroup) view, clickableViews, creativeViewList,
                new TtAdInteractionAdapter(this));
    }

    protected abstract int getLayoutId();

    /**
     * Hook for subclasses; it receives 1 after a GDT bind and 2 after a CSJ bind.
     */
    protected void adjustLayout(int type) {

    }

    /**
     * Theme 6 switches the text colours, background, mask and close icon to the night resources;
     * any other id keeps the defaults. The view fields must already be set by initAdViews.
     */
    protected void applyTheme(int themeId) {
        int titleColor = R.color.comm_text_h2_color;
        int descColor = R.color.comm_text_h1_color;
        int wordColor = R.color.white;
        int wordBg = R.drawable.shape_advert_shadow;
        int icon = R.drawable.icon_advert_close;
        switch (themeId) {
            case 6:
                titleColor = R.color.advert_night_banner_title;
                descColor = R.color.advert_night_banner_desc;
                wordColor = R.color.advert_night_ad;
                wordBg = R.drawable.shape_advert_night_shadow;
                icon = R.drawable.icon_advert_close_night;
                break;
            default:
                break;
        }

        // 广告标题
        this.titleView.setTextColor(getResources().getColor(titleColor));
        // 广告描述
        this.descView.setTextColor(getResources().getColor(descColor));
        this.wordView.setTextColor(getResources().getColor(wordColor));
        this.wordView.setBackground(getResources().getDrawable(wordBg));

        // The mask is visible only in theme 6.
        this.maskView.setVisibility(themeId == 6 ? VISIBLE : GONE);

        this.closeView.setImageResource(icon);
    }

    /**
     * Shared teardown hook, called after every load failure and from destroyAd; empty here.
     */
    protected void onAdUnavailable() {}

    protected void releaseNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();

            nativeAd = null;
        }
    }

    public void resumeAd() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    /**
     * Nulls mContext after releasing, so it must not be followed by calls that read mContext, such
     * as initAdViews or bindFeedAd.
     */
    public void destroyAd() {
        releaseNativeAd();
        releaseAdTimer();
        onAdUnavailable();
        mContext = null;
    }

    public void releaseAdTimer() {
        // An already disposed timer is left referenced; a live one is disposed and the field is
        // cleared.
        if (adTimer != null && !adTimer.isDisposed()) {
            adTimer.dispose();
            adTimer = null;
        }
    }

    protected void clearFeedAd() {
        if (feedAd != null) {
            feedAd = null;
        }
    }

    protected void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    protected abstract void onThemeChanged(boolean nightModeChanged);

    /**
     * Plain holder that subclasses fill in createLayoutParams; bindGdtAd copies it into
     * FrameLayout params.
     */
    protected static class AdLayoutParams {
        public int width;
        public int height;
        public int topMargin;
        public int leftMargin;
        public int bottomMargin;
        public int rightMargin;
        public int gravity;
    }

    /**
     * One-way flags: each setter only turns its flag on, and nothing resets it.
     */
    protected static class AdStateFlags {
        // 是否已加载
        private boolean loaded;
        // 是否已点击
        private boolean clicked;

        private boolean expired;

        public void setLoaded() {
            this.loaded = true;
        }

        public void setClicked() {
            this.clicked = true;
        }

        public void setExpired() {
            this.expired = true;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public boolean isClicked() {
            return clicked;
        }

        public boolean isExpired() {
            return expired;
        }
    }
}
