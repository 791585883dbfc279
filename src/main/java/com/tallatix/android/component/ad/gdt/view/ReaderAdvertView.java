/*
 * Shows one reader-page advert slot. For each chapter key and slot key it chooses an ad from local
 * adverts, two native ad platforms or a built-in default, then binds that ad into a native layout.
 * Loaded ads are first stored in imageAdMap by image URL while Glide preloads their images. Picks
 * are cached in chapterAdMap, chapter key to slot key to item, so a slot keeps its ad until that
 * ad has been rendered. requestAd picks the platform type, alternating platforms between
 * neighbouring slots in dual mode, and then either picks an ad or renders the cached one on the UI
 * thread via View.post; rendering prunes other chapters and asks the platforms for more ads when
 * their queues run low. resumeAds resumes every held ad, and clearAllAds destroys them and empties
 * the caches.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

public class ReaderAdvertView extends LoadAdvertView {
    public static final int AD_BASE_HEIGHT = 245;
    /**
     * Maps each chapter key to the ad assigned to each slot key; getCachedAd and the pick methods
     * read and fill it, and routeTo prunes every chapter but the one being rendered.
     */
    private Map<String, Map<String, AdItem>> chapterAdMap;
    /**
     * Holds ads keyed by image URL as their images are preloaded, so a second ad with the same URL
     * replaces the first; routeTo asks for more platform ads only while this holds fewer than 10
     * entries.
     */
    Map<String, AdItem> imageAdMap;
    /**
     * Per-platform pools that pickAdFromQueue polls; AdItem.compareTo returns 0 for every pair, so
     * the priority queue imposes no order among items.
     */
    Queue<AdItem> gdtAdQueue;
    Queue<AdItem> csjAdQueue;
    /**
     * A random item is taken from this list whenever hasAdverts() is true, and the list is never
     * consumed.
     */
    List<AdItem> localAdList;
    /**
     * Tried after the platform queues, only for a slot with nothing cached, and by pickFallbackAd
     * before it builds the built-in default item.
     */
    List<AdItem> fallbackAdList;
    /**
     * Read from the read_ad_style preference with default 1; loadAds does nothing unless this is
     * 1.
     */
    private int adStyle;
    /**
     * The last rendered ad: renderAd falls back to it when given null, and onTouchEvent opens its
     * localUrl.
     */
    private AdItem currentAd;
    private int adHeight;
    private int adWidth;
    boolean firstLoad = true;
    int loadCount = 0;
    /**
     * Slot-index distance to the neighbouring slots that requestAd checks when alternating
     * platforms; it stays 2 unless setChapterOffset changes it.
     */
    private int chapterOffset = 2;
    /**
     * Records the type chosen on every requestAd call, keyed by chapterKey followed by slotKey.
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

    public ReaderAdvertView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        this.mRoot = LayoutInflater.from(this.mContext).inflate(R.layout.view_inline_reader_advert, null, false);
        this.advertRootLayout = (ViewGroup) findView(R.id.advert_root);
        // The preference is read here, so a changed style takes effect only when the view is
        // initialised again.
        this.adStyle = UserScopedPrefs.INSTANCE.getIntValue("read_ad_style", 1);
        // Preloaded images are decoded at the screen width less 70dp, by 176dp.
        this.adWidth = AppUtils2.getAppScreenWidth() - AppUtils2.dpToPx(70.0f);
        this.adHeight = AppUtils2.dpToPx(176.0f);
    }

    @Override
    protected void initData() {
        this.chapterAdMap = new HashMap<>();
        this.imageAdMap = new HashMap<>();
        this.adTypeRecord = new HashMap<>();
        this.localAdList = new ArrayList<>();
        this.fallbackAdList = new ArrayList<>();
        this.gdtAdQueue = new PriorityQueue<>();
        this.csjAdQueue = new PriorityQueue<>();
        // The reporter mode is set from the session level before any platform check below.
        applyAdTypeFromConfig();
        if (this.reporter.isGdtEnabled()) {
            // GDT state is reset before a new GDT loader is created and started.
            this.reporter.resetGdtState();
            initGdtLoader();
        }
        if (this.reporter.isCsjEnabled()) {
            initCsjLoader();
        }
        loadAds();
    }

    public void loadAds() {
        // The context must be a BookActivity or the cast throws; nothing loads unless the style is
        // 1 and the activity reports it can auto-flip.
        if (isAdStyleEnabled() && ((BookActivity) getContext()).canAutoFlip()) {
            // Stored default adverts go into imageAdMap before the base class loading in
            // super.initData runs.
            loadLocalAds();
            super.initData();
        }
    }

    public boolean isAdStyleEnabled() {
        return 1 == this.adStyle;
    }

    public void setChapterOffset(int chapterOffset) {
        this.chapterOffset = chapterOffset;
    }

    protected void loadLocalAds() {
        for (Advert advert : Advert.convertModels(new AdvertDao()
                .queryByType(AdvertPosition.getPositionCode(AdvertPosition.READER_DEFAULT)))) {
            // Each stored advert becomes a TYPE_DEFAULT item keyed by its image URL, with its link
            // as localUrl.
            this.imageAdMap.put(advert.advertImageUrl, new AdItem(advert.advertImageLink, AdItem.TYPE_DEFAULT));
            preloadImage(advert.advertImageUrl);
        }
    }

    public void initCsjLoader() {
        // The timeout callback does nothing. mContext must be an Activity, and FeedAdLoadListener
        // receives the loaded feed ads.
        this.csjLoader = new CsjFeedAdMultiCount(timeoutMillis -> {

        }, (Activity) this.mContext, this, getCsjPlacementId(), new FeedAdLoadListener(this));
        this.csjLoader.loadIfEnabled();
    }

    /**
     * queryHelper, which renderGdtAd uses, exists only once this has run, so GDT rendering depends
     * on GDT being enabled at initData.
     */
    public void initGdtLoader() {
        this.queryHelper = new com.androidquery.AQuery(this);
        this.gdtLoader = new TripleNativeUnifiedAd(timeoutMillis -> {

        }, (Activity) this.mContext, this, new UnifiedAdLoadListener(this));
        this.gdtLoader.start();
    }

    /**
     * TYPE_CSJ or TYPE_GDT asks only that platform, and -1 asks both. The call returns at once
     * while the reporter reports a request in flight, and each platform reloads only if its
     * reloading flag is not yet set; the flag is set just before the load call.
     */
    public void requestAdByType(int adType) {
        if (this.reporter.isRequesting()) {
            AppLogger.debug("On " + getPageTag() + " advert has request, so return.");
            return;
        }
        if (this.reporter.isCsjEnabled() && (adType == AdItem.TYPE_CSJ || adType == -1)) {
            if (!this.reporter.isCsjReloading()) {
                this.reporter.markCsjReloading();
                this.csjLoader.loadAd();
            } else {
                AppLogger.debug("On " + getPageTag() + " advert csj has reload.");
            }
        }
        if (this.reporter.isGdtEnabled() && (adType == AdItem.TYPE_GDT || adType == -1)) {
            if (!this.reporter.isGdtReloading()) {
                this.reporter.markGdtReloading();
                this.gdtLoader.reloadAd();
            } else {
                AppLogger.debug("On " + getPageTag() + " advert gdt has reload.");
            }
        }
    }

    /**
     * Only the first image counts: a feed ad with no image list, an empty list, a null first image
     * or an invalid one is dropped without caching.
     */
    protected void cacheCsjFeed(TTFeedAd feedAd) {
        TTImage image;
        if (!(feedAd.getImageList() == null || feedAd.getImageList().isEmpty() || (image = feedAd.getImageList().get(0)) == null || !image.isValid())) {
            this.imageAdMap.put(image.getImageUrl(), new AdItem(feedAd, AdItem.TYPE_CSJ));
            preloadImage(image.getImageUrl());
        }
    }

    /**
     * An ad whose image URL is null or empty is dropped.
     */
    void cacheGdtAd(NativeUnifiedADData adData) {
        if (!TextUtils.isEmpty(adData.getImgUrl())) {
            this.imageAdMap.put(adData.getImgUrl(), new AdItem(adData, AdItem.TYPE_GDT));
            preloadImage(adData.getImgUrl());
        }
    }

    /**
     * Unlike loadLocalAds, these items are tagged TYPE_LOCAL.
     */
    private void cacheLocalAds(List<Advert> list) {
        for (Advert next : list) {
            this.imageAdMap.put(next.advertImageUrl, new AdItem(next.advertImageLink, AdItem.TYPE_LOCAL));
            preloadImage(next.advertImageUrl);
        }
    }

    /**
     * Each load gets its own ImageLoadListener and ImageResourceTarget bound to this view, and the
     * image is center-cropped to adWidth by adHeight.
     */
    private void preloadImage(String imageUrl) {
        Glide.with(this.mContext).load(imageUrl).centerCrop().override(this.adWidth, this.adHeight)
                .listener(new ImageLoadListener(this)).into(new ImageResourceTarget(this));
    }

    /**
     * A read-only lookup that returns null when no chapter is cached, the chapter is unknown or
     * the slot is empty.
     */
    private AdItem getCachedAd(String chapterKey, String slotKey) {
        if (this.chapterAdMap.size() > 0) {
            Map<String, AdItem> map = this.chapterAdMap.get(chapterKey);
            if (map == null || map.get(slotKey) == null) {
                return null;
            }
            return map.get(slotKey);
        }
        return null;
    }

    /**
     * Returns the cached ad unless it is missing, or already rendered or default and `forceReuse` does not
     * force reuse. Replacement order: local adverts, then the platform matching `adType` (or the
     * single enabled one), then the fallback list (only when nothing is cached), then the built-in
     * default. A newly picked ad wins over the cached one.
     */
    public AdItem getAd(String chapterKey, String slotKey, int adType, boolean forceReuse) {
        AdItem pickedAd = null;
        AdItem cachedAd = getCachedAd(chapterKey, slotKey);
        // A cached ad is returned unchanged unless it is missing, or it is rendered or default and
        // forceReuse is false; only then does replacement run.
        if (cachedAd == null || ((cachedAd.rendered || cachedAd.isDefault()) && !forceReuse)) {
            if (hasAdverts()) {
                pickedAd = pickAdFromList(chapterKey, slotKey, this.localAdList);
            } else if (this.reporter.isDualMode()) {
                // In dual mode adType chooses the queue, and any type other than CSJ or GDT picks
                // nothing here.
                if (adType == AdItem.TYPE_CSJ) {
                    pickedAd = pickAdFromQueue(chapterKey, slotKey, this.csjAdQueue);
                } else if (adType == AdItem.TYPE_GDT) {
                    pickedAd = pickAdFromQueue(chapterKey, slotKey, this.gdtAdQueue);
                }
            } else if (this.reporter.isCsjEnabled()) {
                pickedAd = pickAdFromQueue(chapterKey, slotKey, this.csjAdQueue);
            } else if (this.reporter.isGdtEnabled()) {
                pickedAd = pickAdFromQueue(chapterKey, slotKey, this.gdtAdQueue);
            }
            // Because the fallback list is tried only when the slot had nothing cached, a rendered
            // cached ad wins over a fallback one.
            if (pickedAd == null && cachedAd == null && this.fallbackAdList.size() > 0) {
                pickedAd = pickAdFromList(chapterKey, slotKey, this.fallbackAdList);
            }
        }
        if (pickedAd == null && cachedAd == null) {
            // pickFallbackAd returns a non-null item, building the built-in default when the
            // fallback list yields nothing.
            pickedAd = pickFallbackAd(chapterKey, slotKey);
        }
        // Example: the cached ad is rendered, forceReuse is false and every pool is empty. Nothing
        // is picked, and the slot is not empty, so the rendered ad comes back for reuse.
        return pickedAd == null ? cachedAd : pickedAd;
    }

    @Override
    protected void onAdvertsLoaded(List<Advert> list) {
        // With no stored adverts, both platforms are asked for ads; otherwise the adverts are
        // cached as TYPE_LOCAL and their images preloaded.
        if (list == null || list.size() <= 0) {
            requestAdByType(-1);
        } else {
            cacheLocalAds(list);
        }
    }

    private AdItem fetchCachedAd(String chapterKey, String slotKey) {
        Map<String, AdItem> map = this.chapterAdMap.get(chapterKey);
        if (map == null) {
            return null;
        }
        AdItem cachedAd = map.get(slotKey);
        // When GDT is enabled, the GDT data of a rendered cached item is destroyed before the slot
        // gets a new ad, yet the item itself is still returned to the caller.
        if (cachedAd != null && this.reporter.isGdtEnabled() && cachedAd.rendered && cachedAd.gdtAd != null) {
            cachedAd.gdtAd.destroy();
        }
        return cachedAd;
    }

    private AdItem pickAdFromList(String chapterKey, String slotKey, List<AdItem> list) {
        if (list.size() <= 0) {
            return null;
        }
        Map<String, AdItem> map = this.chapterAdMap.get(chapterKey);
        AdItem cachedAd = fetchCachedAd(chapterKey, slotKey);
        // An unrendered cached item is kept, so a slot does not switch ads before it has been
        // shown.
        if (cachedAd != null && !cachedAd.rendered) {
            return cachedAd;
        }
        Map<String, AdItem> hashMap = map == null ? new HashMap<>() : map;
        // The list is not consumed, so the same item may fill several slots.
        AdItem pickedAd = list.get(randomIndex(list.size()));
        hashMap.put(slotKey, pickedAd);
        this.chapterAdMap.put(chapterKey, hashMap);
        return pickedAd;
    }

    public AdItem pickFallbackAd(String chapterKey, String slotKey) {
        Map<String, AdItem> hashMap = this.chapterAdMap.get(chapterKey);
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        AdItem fallbackAd = pickAdFromList(chapterKey, slotKey, this.fallbackAdList);
        // When the fallback list yields nothing, a TYPE_DEFAULT item with the bundled
        // ad_local_reader drawable is built, and onTouchEvent opens its URL on tap.
        if (fallbackAd == null) {
            fallbackAd = new AdItem("/android/book/topic/7044/?v=$$$[0,v]&shucheng=yes", AdItem.TYPE_DEFAULT);
            fallbackAd.setDrawable(getResources().getDrawable(R.drawable.ad_local_reader));
        }
        // The map was fetched before pickAdFromList ran, so for a chapter with no map the new one
        // put here replaces the map pickAdFromList stored; both hold only this slot.
        hashMap.put(slotKey, fallbackAd);
        this.chapterAdMap.put(chapterKey, hashMap);
        return fallbackAd;
    }

    private AdItem pickAdFromQueue(String chapterKey, String slotKey, Queue<AdItem> queue) {
        // An empty queue leaves the slot unchanged and returns null, so the caller moves on to the
        // next source.
        if (queue.size() <= 0) {
            return null;
        }
        Map<String, AdItem> map = this.chapterAdMap.get(chapterKey);
        AdItem cachedAd = fetchCachedAd(chapterKey, slotKey);
        // Unlike pickAdFromList, this also replaces a cached default item; poll removes the item,
        // so each queued ad fills only one slot.
        if (cachedAd == null || cachedAd.rendered || cachedAd.isDefault()) {
            if (map == null) {
                map = new HashMap<>();
            }
            AdItem queuedAd = queue.poll();
            map.put(slotKey, queuedAd);
            this.chapterAdMap.put(chapterKey, map);
            return queuedAd;
        }
        return cachedAd;
    }

    private void routeTo(String chapterKey) {
        // With ads cached for more than one chapter, every chapter but `chapterKey` is deactivated and
        // removed.
        if (this.chapterAdMap.size() > 1) {
            destroyAdsExcept(chapterKey);
        }
        BookActivity bookActivity = (BookActivity) this.mContext;
        // Example: GDT is enabled, one ad is queued, 4 images are cached and the activity allows
        // ads. Since 1 < 2 and 4 < 10, a GDT reload is requested, subject to the in-flight check
        // in requestAdByType.
        if (this.reporter.isGdtEnabled() && this.gdtAdQueue.size() < 2 && this.imageAdMap.size() < 10 && bookActivity.canShowAd()) {
            requestAdByType(AdItem.TYPE_GDT);
        }
        if (this.reporter.isCsjEnabled() && this.csjAdQueue.size() < 2 && this.imageAdMap.size() < 10 && bookActivity.canShowAd()) {
            requestAdByType(AdItem.TYPE_CSJ);
        }
    }

    /**
     * With `render` set, only the cached ad is returned and rendered; otherwise an ad is picked without
     * rendering. `slotKey` must parse as an integer, or Integer.valueOf throws. Type 3 is used
     * whenever local adverts exist.
     */
    public synchronized AdItem requestAd(String chapterKey, String slotKey, boolean render, boolean forceReuse) {
        AdItem adItem;
        int adType;
        String recordKey = chapterKey + slotKey;
        // Integer.valueOf throws NumberFormatException for a non-numeric slotKey.
        int slotIndex = Integer.valueOf(slotKey);
        int alternateType = AdItem.TYPE_CSJ;
        // When GDT is enabled it is the default type; otherwise CSJ is.
        int defaultType = this.reporter.isGdtEnabled() ? AdItem.TYPE_GDT : AdItem.TYPE_CSJ;
        if (hasAdverts()) {
            adType = AdItem.TYPE_LOCAL;
        } else if (this.reporter.isDualMode()) {
            // Alternate the platform relative to a neighbouring page's ad.
            if (this.adTypeRecord.containsKey(chapterKey + (slotIndex - this.chapterOffset))) {
                // Example: chapterKey "12", slotKey "5" and offset 2 give neighbour keys "123",
                // checked first, then "127". If the neighbour was recorded as GDT this slot gets
                // CSJ; any other recorded type gives GDT.
                if (this.adTypeRecord.get(chapterKey + (slotIndex - this.chapterOffset)).intValue() != AdItem.TYPE_GDT) {
                    alternateType = AdItem.TYPE_GDT;
                }
                adType = alternateType;
            } else if (this.adTypeRecord.containsKey(chapterKey + (slotIndex + this.chapterOffset))) {
                if (this.adTypeRecord.get(chapterKey + (slotIndex + this.chapterOffset)).intValue() != AdItem.TYPE_GDT) {
                    alternateType = AdItem.TYPE_GDT;
                }
                adType = alternateType;
            } else {
                adType = defaultType;
            }
        } else {
            adType = defaultType;
        }
        // With render set only the cache is read, so a slot never picked before yields null, which
        // then triggers a request to both platforms.
        if (render) {
            adItem = getCachedAd(chapterKey, slotKey);
        } else {
            adItem = getAd(chapterKey, slotKey, adType, forceReuse);
        }
        // The type is recorded even on render calls, so later neighbouring slots alternate against
        // it.
        this.adTypeRecord.put(recordKey, Integer.valueOf(adType));
        if (adItem == null && !hasAdverts()) {
            requestAdByType(-1);
            AppLogger.error("On " + getPageTag() + " advert reloadAdvert, chapterId: " + chapterKey);
        }
        if (adItem != null && render) {
            renderAd(adItem, chapterKey);
        }
        return adItem;
    }

    private boolean isCurrentChapter(AdItem adItem, String pageKey) {
        try {
            PageInfo currentPage = ((BookActivity) getContext()).getReaderController().getCurrentPage();
            if (adItem.rendered || !pageKey.equals(currentPage.getPageKey() + currentPage.paraStart)) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private void renderAd(AdItem adItem, String chapterKey) {
        // Posted to the view's message queue. A null `adItem` re-renders the current ad, and nothing
        // happens when both are null.
        this.mRoot.post(() -> {
            try {
                if (!hasAdverts()) {
                    // Pruning and refilling run only when there are no local adverts.
                    routeTo(chapterKey);
                }
                if (adItem != null || this.currentAd != null) {
                    if (adItem != null) {
                        this.currentAd = adItem;
                    }
                    // Marking the ad rendered makes the next getAd for this slot replace it,
                    // unless forceReuse is set.
                    this.currentAd.rendered = true;
                    // Local-advert and default ads get no platform binding: container clicks are
                    // turned off, and onTouchEvent handles their taps instead.
                    if (hasAdverts() || (adItem != null && adItem.isDefault())) {
                        if (this.container != null) {
                            this.container.setClickable(false);
                            this.container.setEnabled(false);
                        }
                    } else if (this.reporter.isDualMode()) {
                        // In dual mode the ad's own type chooses the renderer; otherwise the
                        // enabled platform does.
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
        // The GDT logo is sized to this drawable's intrinsic size and placed bottom-right,
        // 15dp from the right and 28dp from the bottom.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // On every render, a newly inflated native layout replaces the root's children.
        showNativeAdView();
        this.mRoot.setAlpha(1.0f);
        this.mRoot.setEnabled(true);
        updateLogoAlpha(true);
        applyNightMode();
        NativeUnifiedADData adData = this.currentAd.gdtAd;
        // The image comes from the item's stored drawable rather than from a URL load.
        this.queryHelper.id(this.imageView).image(this.currentAd.getDrawable());
        this.queryHelper.id(this.nativeTitleView).text(adData.getTitle());
        this.queryHelper.id(this.nativeDescView).text(this.currentAd.getDescription());
        ArrayList arrayList = new ArrayList();
        // The container is the only clickable view registered with the GDT data.
        arrayList.add(this.container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = intrinsicWidth;
        layoutParams.height = intrinsicHeight;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.setMargins(0, 0, AppUtils2.dpToPx(15.0f), AppUtils2.dpToPx(28.0f));
        adData.bindAdToView(getContext(), this.nativeAdContainer, layoutParams, arrayList);
        adData.setNativeAdEventListener(new NativeAdEventListenerImpl(this));
    }

    private void renderCsjAd() {
        showNativeAdView();
        ViewGroup viewGroup = this.container;
        this.mRoot.setAlpha(1.0f);
        updateLogoAlpha(false);
        applyNightMode();
        TTFeedAd feedAd = this.currentAd.csjAd;
        if (!(feedAd.getImageList() == null || feedAd.getImageList().isEmpty())) {
            TTImage image = feedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(this.mContext).load(image.getImageUrl()).into(this.imageView);
            }
        }
        this.nativeTitleView.setText(feedAd.getTitle());
        this.nativeDescView.setText(this.currentAd.getDescription());
        ArrayList arrayList = new ArrayList();
        arrayList.add(viewGroup);
        // The container serves as both the ad view and the single clickable view, and the creative
        // view list is empty.
        feedAd.registerViewForInteraction(viewGroup, arrayList, new ArrayList(), new TtAdInteractionListener(this));
    }

    /**
     * Caches each non-null feed ad. A null list is only logged, and an exception is logged while
     * the items cached before it stay cached.
     */
    public void onFeedAdLoad(List<TTFeedAd> list) {
        try {
            if (list == null) {
                AppLogger.debug("On " + getPageTag() + " advert onFeedAdLoad, List is empty.");
                return;
            }
            AppLogger.debug("On " + getPageTag() + " advert onFeedAdLoad, List size: " + list.size());
            for (int i = 0; i < list.size(); i++) {
                TTFeedAd feedAd = list.get(i);
                if (feedAd != null) {
                    cacheCsjFeed(feedAd);
                }
            }
        } catch (Exception e) {
            AppLogger.error("load " + getPageTag() + " advert error, the message is: " + e.getMessage());
        }
    }

    private void applyAdTypeFromConfig() {
        AbstractLocalRenderAdvertView.AdStateFlags detectAdType = detectAdType();
        // Clicked takes precedence over loaded, and any other state gives the default mode.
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
        try {
            UserAccountManager sessionHelper = ApplicationData.instance.getSessionHelper();
            // Level zero sets clicked, level one sets loaded, and any other level sets expired; an
            // exception sets clicked.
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
    public void setAdShown(boolean shown) {
    }

    private void bindNativeAdViews() {
        this.nativeAdLayout = LayoutInflater.from(this.mContext).inflate(R.layout.view_inline_native_ad, null, false);
        // The inherited container and imageView are pointed at the freshly inflated views, so
        // later code works on the newest layout.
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

    private void updateLogoAlpha(boolean showGdtLogo) {
        View gdtLogo = findViewById(R.id.advert_logo_gdt);
        View csjLogo = findViewById(R.id.advert_logo_csj);
        // Logos are hidden with alpha rather than visibility, and exactly one of the two is
        // opaque.
        gdtLogo.setAlpha(showGdtLogo ? 1.0f : 0.0f);
        csjLogo.setAlpha(showGdtLogo ? 0.0f : 1.0f);
    }

    private boolean isPageReadable() {
        BookActivity bookActivity = (BookActivity) getContext();
        // True only when the activity, its reader controller and its current page all exist and
        // that page is an image page.
        return bookActivity != null && bookActivity.getReaderController() != null && bookActivity.getReaderController().getCurrentPage() != null && bookActivity.getReaderController().getCurrentPage().isImagePage();
    }

    private void applyNightMode() {
        BookActivity bookActivity = (BookActivity) getContext();
        boolean isNightMode = bookActivity.getSettings().isNightMode();
        // Night mode shows the mask and switches the word, description and title colours and the
        // word background.
        this.advertMaskView.setVisibility(isNightMode ? View.VISIBLE : View.GONE);
        int wordColor = isNightMode ? R.color.advert_night_ad : R.color.white;
        int wordBackground = isNightMode ? R.drawable.shape_advert_night_shadow : R.drawable.shape_advert_shadow;
        int descColor = isNightMode ? R.color.advert_night_desc : R.color.comm_text_h1_color;
        int titleColor = isNightMode ? R.color.advert_night_title : R.color.comm_text_h2_color;
        this.advertWordView.setTextColor(getResources().getColor(wordColor));
        this.advertWordView.setBackground(bookActivity.getResources().getDrawable(wordBackground));
        this.nativeDescView.setTextColor(getResources().getColor(descColor));
        this.nativeTitleView.setTextColor(getResources().getColor(titleColor));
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
        // When the root is fully transparent and the current page is not an image page, children
        // never see the event and false is returned, so this view does not consume it.
        if (this.mRoot == null || this.mRoot.getAlpha() != 0.0f || isPageReadable()) {
            return super.dispatchTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Handles only ACTION_DOWN, and only for local-advert or default ads.
        if (this.currentAd == null || (!hasAdverts() && !this.currentAd.isDefault()) || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(motionEvent);
        }
        // The down event is consumed after the item's localUrl is passed to handleUrl.
        handleUrl(this.currentAd.localUrl);
        return true;
    }

    public void resumeAds() {
        // Resumes the GDT data of every held item; other item types are unchanged.
        updateAdsLifecycle(true);
    }

    public void clearAllAds() {
        // Deactivation destroys platform data and already empties chapterAdMap, imageAdMap and
        // both queues. The clears below also empty fallbackAdList and adTypeRecord, while
        // localAdList keeps its deactivated items.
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

    private void destroyAdsExcept(String chapterKey) {
        updateChapterAds(false, chapterKey);
    }

    private void updateAdsLifecycle(boolean active) {
        // With active false, map and queue entries are removed after deactivation, while the two
        // lists are only deactivated.
        updateChapterAds(active, null);
        updateAdMap(this.imageAdMap, active);
        updateAdList(this.localAdList, active);
        updateAdList(this.fallbackAdList, active);
        updateAdQueue(this.gdtAdQueue, active);
        updateAdQueue(this.csjAdQueue, active);
        if (this.currentAd != null) {
            this.currentAd.setActive(active);
        }
    }

    /**
     * Pass `exceptKey` to spare that chapter; null affects all. Removal goes through the iterator to
     * avoid concurrent modification while iterating.
     */
    private void updateChapterAds(boolean active, String exceptKey) {
        Iterator<Map.Entry<String, Map<String, AdItem>>> it = this.chapterAdMap.entrySet().iterator();
        while (it.hasNext()) {
            String key = it.next().getKey();
            if (exceptKey == null || !key.equals(exceptKey)) {
                updateAdMap(this.chapterAdMap.get(key), active);
                // A deactivated chapter's map is first emptied by updateAdMap, then the chapter
                // itself is removed.
                if (!active) {
                    it.remove();
                }
            }
        }
    }

    private void updateAdMap(Map<String, AdItem> map, boolean active) {
        updateAdEntries(map.entrySet().iterator(), active);
    }

    private void updateAdQueue(Queue<AdItem> queue, boolean active) {
        Iterator<AdItem> it = queue.iterator();
        while (it.hasNext()) {
            it.next().setActive(active);
            if (!active) {
                // Removal goes through the iterator, so deactivating empties the queue as it walks
                // it.
                it.remove();
            }
        }
    }

    private void updateAdEntries(Iterator<Map.Entry<String, AdItem>> it, boolean active) {
        while (it.hasNext()) {
            it.next().getValue().setActive(active);
            if (!active) {
                it.remove();
            }
        }
    }

    private void updateAdList(List<AdItem> list, boolean active) {
        for (AdItem next : list) {
            // Null entries are skipped, and no item is ever removed from the list.
            if (next != null) {
                next.setActive(active);
            }
        }
    }

    /**
     * One slot's content: a platform ad object, or a local URL and drawable, tagged with adType
     * and a rendered flag.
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

        public AdItem(TTFeedAd csjAd, int adType) {
            // adType always ends up as the argument, because it overwrites this assignment
            // straight away.
            this.adType = TYPE_CSJ;
            this.csjAd = csjAd;
            this.adType = adType;
        }

        public AdItem(NativeUnifiedADData gdtAd, int adType) {
            this.adType = TYPE_CSJ;
            this.gdtAd = gdtAd;
            this.adType = adType;
        }

        public AdItem(String localUrl, int adType) {
            this.adType = TYPE_CSJ;
            this.localUrl = localUrl;
            this.adType = adType;
        }


        @Override
        public int compareTo(Object o) {
            return 0;
        }

        public Drawable getDrawable() {
            return this.localDrawable;
        }

        public void setDrawable(Drawable drawable) {
            this.localDrawable = drawable;
        }

        public String getDescription() {
            // A custom description wins, then the CSJ description, then the GDT one; with none of
            // them set, the result is null.
            if (customDesc == null) {
                if (csjAd != null) {
                    return csjAd.getDescription();
                }
                return gdtAd == null ? null : gdtAd.getDesc();
            }

            return customDesc;
        }

        public String getTitle() {
            // The CSJ title comes first, then the GDT title, and null when neither ad is set.
            return csjAd != null ? csjAd.getTitle() : gdtAd == null ? null : gdtAd.getTitle();
        }

        public boolean isCsj() {
            return adType == TYPE_CSJ;
        }

        public boolean isGdt() {
            return adType == TYPE_GDT;
        }

        public boolean isDefault() {
            return adType == TYPE_DEFAULT;
        }

        public boolean isLocal() {
            return adType == TYPE_LOCAL;
        }

        /**
         * Activating resumes GDT data, and deactivating destroys it and drops the reference.
         * Deactivated CSJ and GDT items also drop their drawable and CSJ ad, while local and
         * default items keep everything.
         */
        public synchronized void setActive(boolean active) {
            if (isGdt() && gdtAd != null) {
                if (active) {
                    gdtAd.resume();
                } else {
                    gdtAd.destroy();
                    gdtAd = null;
                }
            }
            if (!active) {
                if (isCsj() || isGdt()) {
                    localDrawable = null;
                    csjAd = null;
                }
            }
        }
    }
}
