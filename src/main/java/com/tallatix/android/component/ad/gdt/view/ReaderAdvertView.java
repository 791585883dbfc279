package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.dao.AdvertDao;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.component.ad.csj.CsjFeedAdMultiCount;
import com.tallatix.android.component.ad.gdt.provider.TripleNativeUnifiedAd;
import com.tallatix.android.component.ad.sdk.widget.TDNativeViewContainer;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Shows one ad between reader pages, drawn from GDT, CSJ, locally configured adverts or a built-in
 * default. Ads are cached per chapter key and per in-chapter slot key.
 */
public class ReaderAdvertView extends LoadAdvertView {
    public static final int AD_BASE_HEIGHT = 245;
    /**
     * Chapter key to (slot key to ad). Ads for other chapters are destroyed and dropped when a
     * chapter is routed to.
     */
    private Map<String, Map<String, AdItem>> chapterAdMap;
    /**
     * Keyed by image URL, so a second ad with the same image URL replaces the first.
     */
    Map<String, AdItem> imageAdMap;
    /**
     * AdItem compares every item as equal, so these priority queues impose no order among queued
     * ads.
     */
    Queue<AdItem> gdtAdQueue;
    Queue<AdItem> csjAdQueue;
    List<AdItem> localAdList;
    List<AdItem> fallbackAdList;
    private int adStyle;
    private AdItem currentAd;
    private int adHeight;
    private int adWidth;
    boolean firstLoad = true;
    int loadCount = 0;
    private int chapterOffset = 2;
    /**
     * Slot key (chapter key + slot key concatenated) to the platform type chosen for it; read to
     * alternate platforms between neighbouring slots.
     */
    private Map<String, Integer> adTypeRecord;
    protected TDNativeViewContainer nativeAdContainer;
    protected TextView advertWordView;
    protected View advertMaskView;
    protected TextView nativeDescView;
    protected TextView nativeTitleView;
    protected CsjFeedAdMultiCount csjLoader;
    protected com.androidquery.AQuery queryHelper;
    private ViewGroup advertRootLayout;
    private View nativeAdLayout;
    private TripleNativeUnifiedAd gdtLoader;

    public ReaderAdvertView(Context context) {
        super(context);
    }

    public ReaderAdvertView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ReaderAdvertView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated detached (null parent); the native ad layout is later added into
        // advertRootLayout.
        this.mRoot = LayoutInflater.from(this.mContext).inflate(R.layout.view_inline_reader_advert, null, false);
        this.advertRootLayout = (ViewGroup) findView(R.id.advert_root);
        // Only style 1 loads ads (see isAdStyleEnabled); 1 is also the value when the preference
        // is unset.
        this.adStyle = UserScopedPrefs.INSTANCE.getIntValue("read_ad_style", 1);
        // Image preloads are sized to this box: screen width less 70dp, by a fixed 176dp height.
        this.adWidth = AppUtils2.getAppScreenWidth() - AppUtils2.dpToPx(70.0f);
        this.adHeight = AppUtils2.dpToPx(176.0f);
    }

    @Override
    protected void initData() {
        // Collections are created before any loader starts, because the load and cache paths write
        // into them.
        this.chapterAdMap = new HashMap<>();
        this.imageAdMap = new HashMap<>();
        this.adTypeRecord = new HashMap<>();
        this.localAdList = new ArrayList<>();
        this.fallbackAdList = new ArrayList<>();
        this.gdtAdQueue = new PriorityQueue<>();
        this.csjAdQueue = new PriorityQueue<>();
        // The reporter mode is applied before the platform checks and loader setup below.
        applyAdTypeFromConfig();
        if (this.reporter.isGdtEnabled()) {
            this.reporter.resetGdtState();
            initGdtLoader();
        }
        if (this.reporter.isCsjEnabled()) {
            initCsjLoader();
        }
        loadAds();
    }

    public void loadAds() {
        // The hosting context must be a BookActivity; any other context fails the cast.
        if (isAdStyleEnabled() && ((BookActivity) getContext()).canAutoFlip()) {
            loadLocalAds();
            super.initData();
        }
    }

    public boolean isAdStyleEnabled() {
        return 1 == this.adStyle;
    }

    public void setChapterOffset(int i2) {
        this.chapterOffset = i2;
    }

    protected void loadLocalAds() {
        for (Advert advert : Advert.convertModels(new AdvertDao()
                .queryByType(AdvertPosition.getPositionCode(AdvertPosition.READER_DEFAULT)))) {
            // Preloaded as default-type items (4), opened through localUrl on touch.
            this.imageAdMap.put(advert.advertImageUrl, new AdItem(advert.advertImageLink, 4));
            downloadApp(advert.advertImageUrl);
        }
    }

    public void initCsjLoader() {
        this.csjLoader = new CsjFeedAdMultiCount(timeoutMillis -> {

        }, (Activity) this.mContext, this, getCsjPlacementId(), new FeedAdLoadListener(this));
        this.csjLoader.load2();
    }

    public void initGdtLoader() {
        this.queryHelper = new com.androidquery.AQuery(this);
        this.gdtLoader = new TripleNativeUnifiedAd(timeoutMillis -> {

        }, (Activity) this.mContext, this, new UnifiedAdLoadListener(this));
        this.gdtLoader.start();
    }

    /**
     * 1 requests GDT, 2 requests CSJ, -1 requests both. A platform already reloading is not asked
     * again, and nothing is sent while the reporter reports a request in flight.
     */
    public void requestAdByType(int i2) {
        if (this.reporter.isRequesting()) {
            AppLogger.debug("On " + getPageTag() + " advert has request, so return.");
            return;
        }
        if (this.reporter.isCsjEnabled() && (i2 == 2 || i2 == -1)) {
            if (!this.reporter.isCsjReloading()) {
                this.reporter.markCsjReloading();
                this.csjLoader.loadAd();
            } else {
                AppLogger.debug("On " + getPageTag() + " advert csj has reload.");
            }
        }
        if (this.reporter.isGdtEnabled() && (i2 == 1 || i2 == -1)) {
            if (!this.reporter.isGdtReloading()) {
                this.reporter.markGdtReloading();
                this.gdtLoader.reloadAd();
            } else {
                AppLogger.debug("On " + getPageTag() + " advert gdt has reload.");
            }
        }
    }

    protected void cacheCsjFeed(TTFeedAd tTFeedAd) {
        TTImage tTImage;
        // Only the first image is used, and only when it is non-null and valid; otherwise the feed
        // is not cached.
        if (!(tTFeedAd.getImageList() == null || tTFeedAd.getImageList().isEmpty() || (tTImage = tTFeedAd.getImageList().get(0)) == null || !tTImage.isValid())) {
            this.imageAdMap.put(tTImage.getImageUrl(), new AdItem(tTFeedAd, 2));
            downloadApp(tTImage.getImageUrl());
        }
    }

    void cacheGdtAd(NativeUnifiedADData nativeUnifiedADData) {
        // Ads without an image URL are dropped, since the map is keyed by that URL.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getImgUrl())) {
            this.imageAdMap.put(nativeUnifiedADData.getImgUrl(), new AdItem(nativeUnifiedADData, 1));
            downloadApp(nativeUnifiedADData.getImgUrl());
        }
    }

    private void cacheLocalAds(List<Advert> list) {
        for (Advert next : list) {
            this.imageAdMap.put(next.advertImageUrl, new AdItem(next.advertImageLink, 3));
            downloadApp(next.advertImageUrl);
        }
    }

    /**
     * Preloads the image at adWidth x adHeight; the listener and target receive the result.
     */
    private void downloadApp(String str) {
        Glide.with(this.mContext).load(str).centerCrop().override(this.adWidth, this.adHeight)
                .listener(new ImageLoadListener(this)).into(new ImageResourceTarget(this));
    }

    /**
     * Returns the ad already bound to this chapter and slot, or null.
     */
    private AdItem getCachedAd(String str, String str2) {
        if (this.chapterAdMap.size() > 0) {
            Map<String, AdItem> map = this.chapterAdMap.get(str);
            if (map == null || map.get(str2) == null) {
                return null;
            }
            return map.get(str2);
        }
        return null;
    }

    /**
     * Returns the cached ad unless it is missing, or already rendered or default and `z` does not
     * force reuse. Replacement order: local adverts, then the platform matching `i2` (or the
     * single enabled one), then the fallback list (only when nothing is cached), then the built-in
     * default. A newly picked ad wins over the cached one.
     */
    public AdItem getAd(String str, String str2, int i2, boolean z) {
        AdItem aVar = null;
        AdItem cachedAd = getCachedAd(str, str2);
        if (cachedAd == null || ((cachedAd.rendered || cachedAd.isDefault()) && !z)) {
            if (hasAdverts()) {
                aVar = pickAdFromList(str, str2, this.localAdList);
            } else if (this.reporter.isDualMode()) {
                if (i2 == 2) {
                    aVar = pickAdFromQueue(str, str2, this.csjAdQueue);
                } else if (i2 == 1) {
                    aVar = pickAdFromQueue(str, str2, this.gdtAdQueue);
                }
            } else if (this.reporter.isCsjEnabled()) {
                aVar = pickAdFromQueue(str, str2, this.csjAdQueue);
            } else if (this.reporter.isGdtEnabled()) {
                aVar = pickAdFromQueue(str, str2, this.gdtAdQueue);
            }
            if (aVar == null && cachedAd == null && this.fallbackAdList.size() > 0) {
                aVar = pickAdFromList(str, str2, this.fallbackAdList);
            }
        }
        if (aVar == null && cachedAd == null) {
            aVar = pickFallbackAd(str, str2);
        }
        return aVar == null ? cachedAd : aVar;
    }

    @Override
    protected void onAdvertsLoaded(List<Advert> list) {
        // An empty or null list triggers a request to both platforms instead.
        if (list == null || list.size() <= 0) {
            requestAdByType(-1);
        } else {
            cacheLocalAds(list);
        }
    }

    /**
     * A rendered GDT ad is destroyed here because callers replace rendered slots; the returned
     * item may then hold a destroyed ad.
     */
    private AdItem fetchCachedAd(String str, String str2) {
        Map<String, AdItem> map = this.chapterAdMap.get(str);
        if (map == null) {
            return null;
        }
        AdItem aVar = map.get(str2);
        if (aVar != null && this.reporter.isGdtEnabled() && aVar.rendered && aVar.gdtAd != null) {
            aVar.gdtAd.destroy();
        }
        return aVar;
    }

    /**
     * Reuses an unrendered ad already bound to the slot; otherwise binds a random entry of `list`.
     * The list itself is not consumed.
     */
    private AdItem pickAdFromList(String str, String str2, List<AdItem> list) {
        if (list.size() <= 0) {
            return null;
        }
        Map<String, AdItem> map = this.chapterAdMap.get(str);
        AdItem fetchCachedAd = fetchCachedAd(str, str2);
        if (fetchCachedAd != null && !fetchCachedAd.rendered) {
            return fetchCachedAd;
        }
        Map<String, AdItem> hashMap = map == null ? new HashMap<>() : map;
        AdItem aVar = list.get(randomIndex(list.size()));
        hashMap.put(str2, aVar);
        this.chapterAdMap.put(str, hashMap);
        return aVar;
    }

    public AdItem pickFallbackAd(String str, String str2) {
        Map<String, AdItem> hashMap = this.chapterAdMap.get(str);
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        AdItem pickAdFromList = pickAdFromList(str, str2, this.fallbackAdList);
        if (pickAdFromList == null) {
            // Used when the fallback list is empty; its drawable is the bundled local reader
            // image.
            pickAdFromList = new AdItem("/android/book/topic/7044/?v=$$$[0,v]&shucheng=yes", 4);
            pickAdFromList.setDrawable(getResources().getDrawable(R.drawable.ad_local_reader));
        }
        hashMap.put(str2, pickAdFromList);
        this.chapterAdMap.put(str, hashMap);
        return pickAdFromList;
    }

    /**
     * Unlike the list variant, this consumes the queue: each fresh binding removes one ad. An
     * empty queue returns null without touching the cache.
     */
    private AdItem pickAdFromQueue(String str, String str2, Queue<AdItem> queue) {
        if (queue.size() <= 0) {
            return null;
        }
        Map<String, AdItem> map = this.chapterAdMap.get(str);
        AdItem fetchCachedAd = fetchCachedAd(str, str2);
        if (fetchCachedAd == null || fetchCachedAd.rendered || fetchCachedAd.isDefault()) {
            if (map == null) {
                map = new HashMap<>();
            }
            AdItem poll = queue.poll();
            map.put(str2, poll);
            this.chapterAdMap.put(str, map);
            return poll;
        }
        return fetchCachedAd;
    }

    private void routeTo(String str) {
        // With ads cached for more than one chapter, every chapter but `str` is deactivated and
        // removed.
        if (this.chapterAdMap.size() > 1) {
            destroyAdsExcept(str);
        }
        BookActivity bookActivity = (BookActivity) this.mContext;
        // Refills a platform when fewer than 2 ads are queued and fewer than 10 images are cached,
        // and only if the activity allows ads.
        if (this.reporter.isGdtEnabled() && this.gdtAdQueue.size() < 2 && this.imageAdMap.size() < 10 && bookActivity.canShowAd()) {
            requestAdByType(1);
        }
        if (this.reporter.isCsjEnabled() && this.csjAdQueue.size() < 2 && this.imageAdMap.size() < 10 && bookActivity.canShowAd()) {
            requestAdByType(2);
        }
    }

    /**
     * With `z` set, only the cached ad is returned and rendered; otherwise an ad is picked without
     * rendering. `str2` must parse as an integer, or Integer.valueOf throws. Type 3 is used
     * whenever local adverts exist.
     */
    public synchronized AdItem requestAd(String str, String str2, boolean z, boolean z2) {
        AdItem aVar;
        int i2;
        String str3 = str + str2;
        int valueOf = Integer.valueOf(str2);
        int i3 = 2;
        int i4 = this.reporter.isGdtEnabled() ? 1 : 2;
        if (hasAdverts()) {
            i2 = 3;
        } else if (this.reporter.isDualMode()) {
            // Alternate the platform relative to a neighbouring page's ad.
            if (this.adTypeRecord.containsKey(str + (valueOf - this.chapterOffset))) {
                if (this.adTypeRecord.get(str + (valueOf - this.chapterOffset)).intValue() != 1) {
                    i3 = 1;
                }
                i2 = i3;
            } else if (this.adTypeRecord.containsKey(str + (valueOf + this.chapterOffset))) {
                if (this.adTypeRecord.get(str + (valueOf + this.chapterOffset)).intValue() != 1) {
                    i3 = 1;
                }
                i2 = i3;
            } else {
                i2 = i4;
            }
        } else {
            i2 = i4;
        }
        if (z) {
            aVar = getCachedAd(str, str2);
        } else {
            aVar = getAd(str, str2, i2, z2);
        }
        // Recorded even when no ad was found, so neighbours alternate against this slot's type.
        this.adTypeRecord.put(str3, Integer.valueOf(i2));
        if (aVar == null && !hasAdverts()) {
            requestAdByType(-1);
            AppLogger.error("On " + getPageTag() + " advert reloadAdvert, chapterId: " + str);
        }
        if (aVar != null && z) {
            renderAd(aVar, str);
        }
        return aVar;
    }

    private boolean isCurrentChapter(AdItem aVar, String str) {
        try {
            PageInfo currentPage = ((BookActivity) getContext()).getReaderController().getCurrentPage();
            if (aVar.rendered || !str.equals(currentPage.getPageKey() + currentPage.paraStart)) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private void renderAd(AdItem aVar, String str) {
        // Posted to the view's message queue. A null `aVar` re-renders the current ad, and nothing
        // happens when both are null.
        this.mRoot.post(() -> {
            try {
                if (!hasAdverts()) {
                    routeTo(str);
                }
                if (aVar != null || this.currentAd != null) {
                    if (aVar != null) {
                        this.currentAd = aVar;
                    }
                    this.currentAd.rendered = true;
                    // Local and default ads disable the container so the touch reaches
                    // onTouchEvent, which opens localUrl.
                    if (hasAdverts() || (aVar != null && aVar.isDefault())) {
                        if (this.container != null) {
                            this.container.setClickable(false);
                            this.container.setEnabled(false);
                        }
                    } else if (this.reporter.isDualMode()) {
                        if (this.currentAd.isCsj()) {
                            renderCsjAd();
                        } else {
                            renderGdtAd();
                        }
                    } else if (this.reporter.isCsjEnabled()) {
                        renderCsjAd();
                    } else if (this.reporter.isGdtEnabled()) {
                        renderGdtAd();
                    }
                }
            } catch (Exception e) {
                AppLogger.debug("On " + getPageTag() + " advert register error, the msg is: " + e.getMessage());
            }
        });
    }

    private void renderGdtAd() {
        Drawable drawable = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        // The GDT logo is sized to this drawable's intrinsic size and placed bottom-right (85 =
        // BOTTOM | RIGHT), 15dp from the right and 28dp from the bottom.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Inflates a fresh native layout and rebinds the view fields; it must run before
        // applyNightMode and the setters that use those fields.
        showNativeAdView();
        this.mRoot.setAlpha(1.0f);
        this.mRoot.setEnabled(true);
        updateLogoAlpha(true);
        applyNightMode();
        NativeUnifiedADData nativeUnifiedADData = this.currentAd.gdtAd;
        this.queryHelper.id(this.imageView).image(this.currentAd.getDrawable2());
        this.queryHelper.id(this.nativeTitleView).text((CharSequence) nativeUnifiedADData.getTitle());
        this.queryHelper.id(this.nativeDescView).text((CharSequence) this.currentAd.getDescription());
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = intrinsicWidth;
        layoutParams.height = intrinsicHeight;
        layoutParams.gravity = 85;
        layoutParams.setMargins(0, 0, AppUtils2.dpToPx(15.0f), AppUtils2.dpToPx(28.0f));
        nativeUnifiedADData.bindAdToView(getContext(), this.nativeAdContainer, layoutParams, arrayList);
        nativeUnifiedADData.setNativeAdEventListener(new NativeAdEventListenerImpl(this));
    }

    private void renderCsjAd() {
        showNativeAdView();
        ViewGroup viewGroup = this.container;
        this.mRoot.setAlpha(1.0f);
        updateLogoAlpha(false);
        applyNightMode();
        // Only the first valid image is loaded into the image view.
        TTFeedAd tTFeedAd = this.currentAd.csjAd;
        if (!(tTFeedAd.getImageList() == null || tTFeedAd.getImageList().isEmpty())) {
            TTImage tTImage = tTFeedAd.getImageList().get(0);
            if (tTImage != null && tTImage.isValid()) {
                Glide.with(this.mContext).load(tTImage.getImageUrl()).into(this.imageView);
            }
        }
        this.nativeTitleView.setText(tTFeedAd.getTitle());
        this.nativeDescView.setText(this.currentAd.getDescription());
        ArrayList arrayList = new ArrayList();
        arrayList.add(viewGroup);
        // The whole container is the clickable area; no creative views are registered.
        tTFeedAd.registerViewForInteraction(viewGroup, arrayList, new ArrayList(), new TtAdInteractionListener(this));
    }

    public void onFeedAdLoad(List<TTFeedAd> list) {
        try {
            if (list == null) {
                AppLogger.debug("On " + getPageTag() + " advert onFeedAdLoad, List is empty.");
                return;
            }
            AppLogger.debug("On " + getPageTag() + " advert onFeedAdLoad, List size: " + list.size());
            for (int i2 = 0; i2 < list.size(); i2++) {
                TTFeedAd tTFeedAd = list.get(i2);
                if (tTFeedAd != null) {
                    cacheCsjFeed(tTFeedAd);
                }
            }
        } catch (Exception e2) {
            AppLogger.error("load " + getPageTag() + " advert error, the message is: " + e2.getMessage());
        }
    }

    private void applyAdTypeFromConfig() {
        // Clicked and loaded flags select their modes; any other state, including expired, gets
        // the default mode.
        AbstractLocalRenderAdvertView.AdStateFlags detectAdType = detectAdType();
        if (detectAdType.isClicked()) {
            this.reporter.applyClickedMode();
        } else if (detectAdType.isLoaded()) {
            this.reporter.applyLoadedMode();
        } else {
            this.reporter.applyDefaultMode();
        }
    }

    protected AbstractLocalRenderAdvertView.AdStateFlags detectAdType() {
        AbstractLocalRenderAdvertView.AdStateFlags adStateFlags = new AbstractLocalRenderAdvertView.AdStateFlags();
        // Level zero maps to clicked, level one to loaded, everything else to expired. A failed
        // lookup also falls back to clicked.
        try {
            UserAccountManager sessionHelper = ApplicationData.instance.getSessionHelper();
            if (sessionHelper.isLevelZero()) {
                adStateFlags.setClicked();
            } else if (sessionHelper.isLevelOne()) {
                adStateFlags.setLoaded();
            } else {
                adStateFlags.setExpired();
            }
        } catch (Exception e) {
            AppLogger.error(getPageTag() + " advert check advert type error, the msg: " + e.getMessage());
            adStateFlags.setClicked();
        }
        return adStateFlags;
    }

    @Override
    public void setAdShown(boolean z) {
    }

    private void bindNativeAdViews() {
        this.nativeAdLayout = LayoutInflater.from(this.mContext).inflate(R.layout.view_inline_native_ad, null, false);
        this.container = (ViewGroup) this.nativeAdLayout.findViewById(R.id.advert_layout);
        this.nativeAdContainer = (TDNativeViewContainer) this.nativeAdLayout.findViewById(R.id.native_ad_container);
        this.nativeDescView = (TextView) this.nativeAdLayout.findViewById(R.id.tv_native_ad_desc);
        this.nativeTitleView = (TextView) this.nativeAdLayout.findViewById(R.id.tv_native_ad_title);
        this.advertWordView = (TextView) this.nativeAdLayout.findViewById(R.id.tv_advert_word);
        this.advertMaskView = this.nativeAdLayout.findViewById(R.id.advert_mask);
        this.imageView = (ImageView) this.nativeAdLayout.findViewById(R.id.advert_img);
    }

    private void showNativeAdView() {
        bindNativeAdViews();
        this.advertRootLayout.removeAllViews();
        this.advertRootLayout.addView(this.nativeAdLayout);
    }

    /**
     * Uses alpha, not visibility, so both logos keep their layout space. `true` shows the GDT logo
     * and hides the CSJ one.
     */
    private void updateLogoAlpha(boolean z) {
        View findViewById = findViewById(R.id.advert_logo_gdt);
        View findViewById2 = findViewById(R.id.advert_logo_csj);
        findViewById.setAlpha(z ? 1.0f : 0.0f);
        findViewById2.setAlpha(z ? 0.0f : 1.0f);
    }

    private boolean isPageReadable() {
        BookActivity bookActivity = (BookActivity) getContext();
        return bookActivity != null && bookActivity.getReaderController() != null && bookActivity.getReaderController().getCurrentPage() != null && bookActivity.getReaderController().getCurrentPage().isImagePage();
    }

    private void applyNightMode() {
        BookActivity bookActivity = (BookActivity) getContext();
        boolean isNightMode = bookActivity.getSettings().isNightMode();
        this.advertMaskView.setVisibility(isNightMode ? View.VISIBLE : View.GONE);
        int i2 = isNightMode ? R.color.advert_night_ad : R.color.white;
        int i3 = isNightMode ? R.drawable.shape_advert_night_shadow : R.drawable.shape_advert_shadow;
        int i4 = isNightMode ? R.color.advert_night_desc : R.color.comm_text_h1_color;
        int i5 = isNightMode ? R.color.advert_night_title : R.color.comm_text_h2_color;
        this.advertWordView.setTextColor(getResources().getColor(i2));
        this.advertWordView.setBackground(bookActivity.getResources().getDrawable(i3));
        this.nativeDescView.setTextColor(getResources().getColor(i4));
        this.nativeTitleView.setTextColor(getResources().getColor(i5));
    }

    @Override
    public String getAdTag() {
        return "YOUR_GDT_POSITION_ID";
    }

    public String getCsjPlacementId() {
        return "YOUR_CSJ_CODE_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.SCREEN);
    }

    @Override
    public View getAdView() {
        return LayoutInflater.from(this.mContext).inflate(R.layout.view_reader_advert, null, false);
    }

    public String getPageTag() {
        return "Read";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // While the root is fully transparent and the current page is not an image page, touches
        // are swallowed so the hidden ad cannot be clicked.
        if (this.mRoot == null || this.mRoot.getAlpha() != 0.0f || isPageReadable()) {
            return super.dispatchTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Handles only ACTION_DOWN (0), and only for local-advert or default ads.
        if (this.currentAd == null || (!hasAdverts() && !this.currentAd.isDefault()) || motionEvent.getAction() != 0) {
            return super.onTouchEvent(motionEvent);
        }
        handleUrl(this.currentAd.localUrl);
        return true;
    }

    public void resumeAds() {
        updateAdsLifecycle(true);
    }

    public void clearAllAds() {
        // Deactivating already empties the maps and queues; the lists are cleared below.
        // localAdList is deactivated but kept.
        updateAdsLifecycle(false);
        this.chapterAdMap.clear();
        this.imageAdMap.clear();
        this.gdtAdQueue.clear();
        this.csjAdQueue.clear();
        this.fallbackAdList.clear();
        this.adTypeRecord.clear();
        this.loadCount = 0;
        this.firstLoad = true;
    }

    private void destroyAdsExcept(String str) {
        updateChapterAds(false, str);
    }

    private void updateAdsLifecycle(boolean z) {
        updateChapterAds(z, null);
        updateAdMap(this.imageAdMap, z);
        updateAdList(this.localAdList, z);
        updateAdList(this.fallbackAdList, z);
        updateAdQueue(this.gdtAdQueue, z);
        updateAdQueue(this.csjAdQueue, z);
        if (this.currentAd != null) {
            this.currentAd.setActive(z);
        }
    }

    /**
     * Pass `str` to spare that chapter; null affects all. Removal goes through the iterator to
     * avoid concurrent modification while iterating.
     */
    private void updateChapterAds(boolean z, String str) {
        Iterator<Map.Entry<String, Map<String, AdItem>>> it = this.chapterAdMap.entrySet().iterator();
        while (it.hasNext()) {
            String key = it.next().getKey();
            if (str == null || !key.equals(str)) {
                updateAdMap(this.chapterAdMap.get(key), z);
                if (!z) {
                    it.remove();
                }
            }
        }
    }

    private void updateAdMap(Map<String, AdItem> map, boolean z) {
        updateAdEntries(map.entrySet().iterator(), z);
    }

    private void updateAdQueue(Queue<AdItem> queue, boolean z) {
        Iterator<AdItem> it = queue.iterator();
        while (it.hasNext()) {
            it.next().setActive(z);
            if (!z) {
                it.remove();
            }
        }
    }

    private void updateAdEntries(Iterator<Map.Entry<String, AdItem>> it, boolean z) {
        while (it.hasNext()) {
            it.next().getValue().setActive(z);
            if (!z) {
                it.remove();
            }
        }
    }

    private void updateAdList(List<AdItem> list, boolean z) {
        for (AdItem next : list) {
            if (next != null) {
                next.setActive(z);
            }
        }
    }

    /**
     * Ad types: 1 GDT, 2 CSJ, 3 local, 4 default. `rendered` marks an ad already shown, so getAd
     * will replace it unless forced.
     */
    public static class AdItem implements Comparable {
        public static final int TYPE_GDT = 1;
        public static final int TYPE_CSJ = 2;
        public static final int TYPE_LOCAL = 3;
        public static final int TYPE_DEFAULT = 4;
        public String localUrl;
        public NativeUnifiedADData gdtAd;
        public TTFeedAd csjAd;
        public Drawable localDrawable;
        public String customDesc;
        public int adType;
        public boolean rendered;

        public AdItem(TTFeedAd tTFeedAd, int i2) {
            this.adType = 2;
            this.csjAd = tTFeedAd;
            this.adType = i2;
        }

        public AdItem(NativeUnifiedADData nativeUnifiedADData, int i2) {
            this.adType = 2;
            this.gdtAd = nativeUnifiedADData;
            this.adType = i2;
        }

        public AdItem(String str, int i2) {
            this.adType = 2;
            this.localUrl = str;
            this.adType = i2;
        }


        @Override
        public int compareTo(Object o) {
            return 0;
        }

        public Drawable getDrawable2() {
            return this.localDrawable;
        }

        public void setDrawable(Drawable drawable) {
            this.localDrawable = drawable;
        }

        /**
         * Prefers customDesc, then the CSJ description, then the GDT one. Returns null when none
         * is set.
         */
        public String getDescription() {
            String str = null;
            if (customDesc == null) {
                if (csjAd != null) {
                    return csjAd.getDescription();
                }
                return gdtAd == null ? str : gdtAd.getDesc();
            }

            str = customDesc;
            return str;
        }

        public String getTitle() {
            return csjAd != null ? csjAd.getTitle() : gdtAd == null ? null : gdtAd.getTitle();
        }

        public boolean isCsj() {
            return adType == 2;
        }

        public boolean isGdt() {
            return adType == 1;
        }

        public boolean isDefault() {
            return adType == 4;
        }

        public boolean isLocal() {
            return adType == 3;
        }

        /**
         * Deactivation is one-way for platform ads: the GDT ad is destroyed and nulled, and the
         * drawable and CSJ ad are dropped. Local and default items keep their URL and drawable.
         */
        public synchronized void setActive(boolean z) {
            if (isGdt() && gdtAd != null) {
                if (z) {
                    gdtAd.resume();
                } else {
                    gdtAd.destroy();
                    gdtAd = null;
                }
            }
            if (!z) {
                if (isCsj() || isGdt()) {
                    localDrawable = null;
                    csjAd = null;
                }
            }
        }
    }
}
