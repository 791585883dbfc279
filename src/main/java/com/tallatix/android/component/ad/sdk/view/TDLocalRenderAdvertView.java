/*
 * Local-render ad view for the book reader. It takes ads from the GDT and CSJ SDK feeds, own
 * creatives and FF native ads, preloads each ad image through Glide, and files the loaded wrappers
 * into one queue per source. When the reader lays out a page, renderAdvert assigns a wrapper to a
 * chapterId/offset position in drawAdvert. It polls the queue of the source that AdSlotState marks
 * active, then falls back to default and bundled local images. When the page is shown,
 * renderAdvert registers that wrapper on the main thread, which tops up the queues, binds the ad
 * and reports exposure and clicks. Lifecycle calls pass resume or destroy to every held wrapper;
 * destroy also empties all maps and queues.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.component.ad.gdt.AdSlotState;
import com.tallatix.android.component.ad.sdk.cache.TDAdCacher;
import com.tallatix.android.component.ad.sdk.controller.csj.TDLocalRenderCsjAdvertController;
import com.tallatix.android.component.ad.sdk.controller.gdt.TDLocalRenderGdtAdvertController;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.component.ad.sdk.model.TDReaderScreenWrapper;
import com.tallatix.android.component.ad.sdk.utils.TDAdvertUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class TDLocalRenderAdvertView extends TDAbstractAdvertView {

    /**
     * Size Glide decodes every preloaded ad image to, set in initView: screen width minus 70dp by
     * 176dp.
     */
    protected int                                           advertWidth;
    protected int                                           advertHeight;
    /**
     * Container that advertRoot is re-parented into by addAdvertView; dispatchTouchEvent treats an
     * alpha of 0 here as "ad hidden".
     */
    protected ViewGroup                                     adRoot;
    /**
     * Loaded CSJ wrappers waiting for a page position; getSuccessAdTypeWrapperByQueue polls them,
     * so each is assigned at most once from here.
     */
    protected Queue<TDReaderScreenWrapper>                  successCsjAdQueue;
    protected Queue<TDReaderScreenWrapper>                  successOwnAdvert;
    protected Queue<TDReaderScreenWrapper>                  successFFAdvert;
    /**
     * Image loads still in flight, keyed by url plus the Glide target's string form.
     * checkAdvertAndRefresh uses its size (below 10) to cap extra reload requests.
     */
    protected Map<String, TDReaderScreenWrapper>            requestAdvert;
    /**
     * Source code (1 GDT, 2 CSJ, 3 own, 5 FF) recorded per chapterId + offset key by renderAdvert;
     * code 4 is never stored.
     */
    protected Map<String, Integer>                          advertLoadType;
    /**
     * Assigned wrappers by chapterId, then by offset within the chapter. A later render of the
     * same position finds its earlier choice here.
     */
    protected Map<String, Map<String, TDReaderScreenWrapper>> drawAdvert;
    /**
     * Last wrapper registered for display; the touch handlers read it to decide whether this view
     * handles the click itself.
     */
    protected TDReaderScreenWrapper                         tempAdvertType;
    /**
     * Loaded default wrappers; unlike the queues, they are read with get(0) and not removed, so
     * one can fill many positions.
     */
    protected List<TDReaderScreenWrapper>                   defaultAdvertType;
    /**
     * Together with firstDraw, this makes the reader page refresh once per session, when the
     * second image finishes loading; onDestroy resets both.
     */
    protected boolean                                       needRefresh = true;
    protected int                                           adStyle;
    protected int                                           firstDraw   = 0;
    protected Queue<TDReaderScreenWrapper>                  successGdtAdQueue;

    public TDLocalRenderAdvertView(Context context) {
        super(context);
    }

    public TDLocalRenderAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDLocalRenderAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Read from the user-scoped preference "read_ad_style", with 1 when unset.
        adStyle = UserScopedPrefs.INSTANCE.getIntValue("read_ad_style",1);
        // A new slot state on each init, so source marks and the once-only reload flags start
        // cleared.
        advertWrapperMap = new AdSlotState();
        advertWidth = AppUtils2.getAppScreenWidth() - AppUtils2.dpToPx(70f);
        advertHeight = AppUtils2.dpToPx(176f);
    }

    @Override
    protected void initGdtController() {
        super.initGdtController();
        // A local-render GDT controller is created unless an existing one passes checkSameSdkInfo;
        // the cast needs mContext to be an Activity.
        if (gdtController == null || !checkSameSdkInfo(gdtController)) {
            gdtController = new TDLocalRenderGdtAdvertController((Activity) mContext, this, this, getSdkAppId(), getSdkPosId());
        }
    }

    @Override
    protected void initCsjController() {
        super.initCsjController();
        // Same rule as the GDT controller: a controller that passes checkSameSdkInfo is kept,
        // otherwise it is rebuilt with the current app and position ids.
        if (csjController == null || !checkSameSdkInfo(csjController)) {
            csjController = new TDLocalRenderCsjAdvertController((Activity) mContext, this, this, getSdkAppId(), getSdkPosId());
        }
    }

    @Override
    protected void handleGdtAd(List<NativeUnifiedADData> list) {
        resetNativeUnifiedADData();
        // Each non-null ad starts its own image preload; null entries in the list are skipped.
        for (int i = 0, size = list.size(); i < size; i++) {
            NativeUnifiedADData data = list.get(i);
            if (data != null) {
                setRefAdData(data);
            }
        }
    }

    @Override
    protected void handleCsjAd(List<TTFeedAd> list) {
        // Each non-null feed ad is handed to setAdData, which preloads only its first image.
        resetFeed();
        for (int i = 0; i < list.size(); i++) {
            TTFeedAd feedAd = list.get(i);
            if (feedAd != null) {
                setAdData(feedAd);
            }
        }
    }

    protected void setAdData(TTFeedAd feedAd) {
            // Only the first image of the feed ad is used, and only if the SDK reports it valid;
            // otherwise the ad is dropped without a wrapper.
            if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                TTImage image = feedAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    loadAdvertImg(image.getImageUrl(), new TDReaderScreenWrapper(feedAd, 2));
                }
            }
    }

    private void setRefAdData(NativeUnifiedADData data) {
        // Ads with an empty image URL are dropped; the wrapper is tagged with source code 1.
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            loadAdvertImg(data.getImgUrl(), new TDReaderScreenWrapper(data, 1));
        }
    }

    protected void setFFAdData(TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        final TDAdvertStrategyResponse.TDAdvertCreativity adCreativity = tdAdvert.getAd_creativity();
        if (!TextUtils.isEmpty(adCreativity.getPicture_url())) {
            // The slot is marked FF before the image loads. The native manager and tag are copied
            // onto the wrapper so that exposureFF can later bind views and log the source.
            advertWrapperMap.markFFAdvert();
            TDReaderScreenWrapper wrapper = new TDReaderScreenWrapper(adCreativity, 5);
            wrapper.setmFFnativeManager(tdAdvert.getmFFnativeManager());
            wrapper.setkAdTag(adCreativity.getkAdTag());
            loadAdvertImg(adCreativity.getPicture_url(), wrapper);
        }
    }

    protected void setOwnAdData(TDAdvertStrategyResponse.TDAdvertCreativity adCreativity) {
            // Marks the slot as own-ad, then preloads the picture with source code 3; creatives
            // without a picture URL are ignored.
            if (!TextUtils.isEmpty(adCreativity.getPicture_url())) {
                advertWrapperMap.markOwnAdvert();
                loadAdvertImg(adCreativity.getPicture_url(), new TDReaderScreenWrapper(adCreativity, 3));
            }
        }

    /**
     * 预加广告图片
     */
    private void loadAdvertImg(final String url, final TDReaderScreenWrapper wrapper) {
        // The target ignores the drawable; the loaded image reaches the wrapper through the
        // listener. The anonymous target has no toString override, so url + imgTarget gives each
        // request its own key even for a repeated URL.
        final SimpleTarget<GlideDrawable> imgTarget = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            }
        };
        AppLogger.debug("Start load td advert img.");
        // Registered before the load starts so the listener, which rebuilds the key as model +
        // target, can find the wrapper. Glide passes back the same url string and this same
        // target.
        requestAdvert.put(url + imgTarget, wrapper);
        Glide.with(mContext).load(url).override(advertWidth, advertHeight).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean
                    isFirstResource) {
                // A failed load only drops the pending entry; the wrapper never enters a queue and
                // nothing is retried here.
                requestAdvert.remove(model + target);
                AppLogger.error("On " + getLogName() + " advert onException.");
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                String key = model + target;
                TDReaderScreenWrapper wrapper = requestAdvert.get(key);
                AppLogger.debug("End load td advert img.");
                // The wrapper is null when onDestroy has already emptied requestAdvert; such a
                // late result is ignored.
                if (wrapper != null) {
                    AppLogger.debug("On " + getLogName() + " advert onResourceReady, type: " + wrapper.type);
                    wrapper.setGlideDrawable(resource);
                    // The wrapper is filed by its own type: own, default, GDT, CSJ or FF. The
                    // order of the checks decides which list gets a wrapper.
                    if (wrapper.isOwnAdvert()) {
                        successOwnAdvert.add(wrapper);
                    }else if (wrapper.isDefaultAdvert()) {
                        defaultAdvertType.add(wrapper);
                    } else if (wrapper.isGdtAdvert()) {
                        successGdtAdQueue.add(wrapper);
                    }  else if (wrapper.isCsjAdvert()) {
                        successCsjAdQueue.add(wrapper);
                    }else if (wrapper.isFFAdvert()) {
                        successFFAdvert.add(wrapper);
                    }
                    requestAdvert.remove(key);
                    // Example: the first image loaded gives firstDraw 1 and no refresh. A second,
                    // non-default image gives 2 and refreshes the reader page once, then
                    // needRefresh stays false until onDestroy.
                    firstDraw++;
                    if (needRefresh && firstDraw > 1 && !wrapper.isDefaultAdvert()) {
                        if (getContext() instanceof BookActivity) {
                            ((BookActivity)getContext()).refreshPage(false);
                            needRefresh = false;
                        }
                    }

                }
                return false;
            }
        }).into(imgTarget);
    }

    /**
     * 获取渲染时的广告状态封装
     *
     */
    private TDReaderScreenWrapper getDrawAdTypeWrapper(String chapterId, String offset) {
        TDReaderScreenWrapper wrapper;
        // Plain lookup in drawAdvert; null when the chapter or the offset has no assignment.
        if (drawAdvert.size() <= 0) {
            wrapper = null;
        } else {
            Map<String, TDReaderScreenWrapper> drawTypeMap = drawAdvert.get(chapterId);
            if (drawTypeMap == null) {
                wrapper = null;
            } else {
                wrapper = drawTypeMap.get(offset);
            }
        }
        return wrapper;
    }

    public TDReaderScreenWrapper getTDReaderScreenWrapper(String chapterId, String offset, int loadType, boolean isPv) {
        TDReaderScreenWrapper wrapper = null;
        TDReaderScreenWrapper drawWrapper = getDrawAdTypeWrapper(chapterId, offset);
        // A new wrapper is chosen when the position has none, or when its wrapper was already
        // shown or is a default one and isPv is false. Otherwise the existing assignment is kept.
        if (drawWrapper == null || ((drawWrapper.show || drawWrapper.isDefaultAdvert()) && !isPv)) {
            if (advertWrapperMap.isCsjType()) {
                wrapper = getSuccessAdTypeWrapperByQueue(chapterId, offset, successCsjAdQueue);
            } else if (advertWrapperMap.isGdtType()) {
                wrapper = getSuccessAdTypeWrapperByQueue(chapterId, offset, successGdtAdQueue);
            } else if (advertWrapperMap.isOwnType()) {
                wrapper = getSuccessAdTypeWrapperByQueue(chapterId, offset, successOwnAdvert);
            } else if (advertWrapperMap.isFFType()) {
                wrapper = getSuccessAdTypeWrapperByQueue(chapterId, offset, successFFAdvert);
            }
            // The default list is consulted only when the position had no earlier assignment,
            // because of the nested if without braces.
            if (wrapper == null) {
                if (drawWrapper == null)
                if (defaultAdvertType.size() > 0) {
                    wrapper = getSuccessAdTypeWrapper(chapterId, offset, defaultAdvertType);
                }
            }
        }

        // With nothing queued and no earlier assignment, the bundled local image is assigned.
        // Example: an empty GDT queue and an unassigned offset end in getLocalAdTypeWrapper.
        if (wrapper == null) {

            if (drawWrapper == null) {
                wrapper = getLocalAdTypeWrapper(chapterId, offset);
            }
        }
        // Last fallback: the existing assignment, even if it was already shown. Example: the
        // position holds a shown GDT wrapper, isPv is false and the GDT queue is empty, so that
        // shown wrapper is returned again.
        if (wrapper == null) {
            wrapper = drawWrapper;
        }
        return wrapper;
    }

    private TDReaderScreenWrapper getAdTypeWrapper(String chapterId, String offset) {
        TDReaderScreenWrapper wrapper;
        Map<String, TDReaderScreenWrapper> drawTypeMap = drawAdvert.get(chapterId);
        if (drawTypeMap == null) {
            wrapper = null;
        } else {
            wrapper = drawTypeMap.get(offset);
            // When the source is GDT and the old wrapper was shown, its SDK data is destroyed
            // here. Callers replace a shown wrapper, so its data is not reused.
            if (wrapper != null) {
                if (advertWrapperMap.isGdtType() && wrapper.show && wrapper.dataRef != null) {
                    wrapper.dataRef.destroy();
                }
            }
        }
        return wrapper;
    }


    /**
     * 获得所有加载成功的广告中的某种类型的广告
     *
     */
    private TDReaderScreenWrapper getSuccessAdTypeWrapper(String chapterId, String offset, List<TDReaderScreenWrapper> successAdTypeWrappers) {
        TDReaderScreenWrapper wrapper;
        // Empty list gives null, and the position keeps whatever it had.
        if (successAdTypeWrappers.size() <= 0) {
            wrapper = null;
        } else {
            Map<String, TDReaderScreenWrapper> adTypeMap = drawAdvert.get(chapterId);
            TDReaderScreenWrapper oldWrapper = getAdTypeWrapper(chapterId, offset);
            // An assigned wrapper that has not been shown yet is kept, so re-rendering a page does
            // not switch its ad.
            if (oldWrapper != null && !oldWrapper.show) {
                wrapper = oldWrapper;
            } else {
                if (adTypeMap == null) {
                    adTypeMap = new HashMap<>();
                }
                // The first entry is read, not removed, so the same default wrapper can be stored
                // at several positions.
                wrapper = successAdTypeWrappers.get(0);
                adTypeMap.put(offset, wrapper);
                drawAdvert.put(chapterId, adTypeMap);
            }
        }

        return wrapper;
    }

    /**
     * 写死类型，用来最后本地加载  书籍推广 图片
     */
    public TDReaderScreenWrapper getLocalAdTypeWrapper(String chapterId, String offset) {
        TDReaderScreenWrapper wrapper;
        // Always stores a wrapper for the position, so a later getDrawAdTypeWrapper finds it.
        Map<String, TDReaderScreenWrapper> adTypeMap = drawAdvert.get(chapterId);
        if (adTypeMap == null) {
            adTypeMap = new HashMap<>();
        }
        // A loaded default wrapper is preferred. Only when none exists is a type-4 wrapper built
        // with a fixed link and the bundled ad_local_reader drawable.
        wrapper = getSuccessAdTypeWrapper(chapterId, offset, defaultAdvertType);
        if (wrapper == null) {
            wrapper = new TDReaderScreenWrapper("/android/book/topic/7044/?v=$$$[" + 0 + ",v]&shucheng=yes", 4);
            wrapper.setGlideDrawable(getResources().getDrawable(R.drawable.ad_local_reader));
        }
        adTypeMap.put(offset, wrapper);
        drawAdvert.put(chapterId, adTypeMap);
        return wrapper;
    }

    /**
     * 获得所有加载成功的广告中的某种类型的广告
     *
     */
    private TDReaderScreenWrapper getSuccessAdTypeWrapperByQueue(String chapterId, String offset, Queue<TDReaderScreenWrapper> successAdTypeWrappers) {
        TDReaderScreenWrapper wrapper;
        // Empty queue gives null, leaving the position's current assignment untouched.
        if (successAdTypeWrappers.size() <= 0) {
            wrapper = null;
        } else {
            Map<String, TDReaderScreenWrapper> adTypeMap = drawAdvert.get(chapterId);
            TDReaderScreenWrapper oldWrapper = getAdTypeWrapper(chapterId, offset);
            // An unshown wrapper is kept unless it is a default one; a default placeholder gives
            // way to a real queued ad as soon as one is available.
            if (oldWrapper != null && !oldWrapper.show && !oldWrapper.isDefaultAdvert()) {
                wrapper = oldWrapper;
            } else {
                if (adTypeMap == null) {
                    adTypeMap = new HashMap<>();
                }
                // poll removes the wrapper from the queue, so each loaded ad is assigned to one
                // position only.
                wrapper = successAdTypeWrappers.poll();
                adTypeMap.put(offset, wrapper);
                drawAdvert.put(chapterId, adTypeMap);
            }
        }

        return wrapper;
    }

    /**
     * 检查广告情况，如果要加载，则加载
     */
    private void checkAdvertAndRefresh(String chapterId) {
        // When more than one chapter holds assignments, every chapter except the current one is
        // destroyed and removed, keeping drawAdvert to this chapter.
        if (drawAdvert.size() > 1) {
            clearByKey(chapterId);
        }
        // An expired cache for this position or no active source triggers a full loadAdvert;
        // otherwise each active source is only topped up.
        boolean isOnline = TDAdvertUtil.isSdkOrCptCacheAdvertTimeOut(getPosId());
        if (isOnline || preLoadAdFail()) {
            loadAdvert();
        } else {
            BookActivity activity = (BookActivity) mContext;
            if (checkGdtReload(activity)) {
                reloadAdvert(1);
            }
            if (checkCsjReload(activity) || tdAdvert.isErrorBuild()) {
                reloadAdvert(2);
            }

            // Own and FF ads are topped up below 3 queued, GDT and CSJ below 2. Each needs fewer
            // than 10 loads in flight and the activity allowing ads; reloadAdvert still limits
            // each source to one reload.
            if (advertWrapperMap.isOwnType() && successOwnAdvert.size() < 3 && requestAdvert.size() < 10 && activity.canShowAd()) {
                reloadAdvert(3);
            }


            if (advertWrapperMap.isFFType() && successFFAdvert.size() < 3 && requestAdvert.size() < 10 && activity.canShowAd()) {
                reloadAdvert(5);
            }

            // The slot state can also ask for a full load on its own, after the top-ups.
            if (advertWrapperMap.needLoadAdvert()) {
                loadAdvert();
            }
        }
    }

    protected boolean checkGdtReload(BookActivity activity) {
        // True when GDT is the active source, fewer than 2 GDT ads are queued, fewer than 10
        // images are loading and the activity allows ads.
        return advertWrapperMap.isGdtType() && successGdtAdQueue.size() < 2 && requestAdvert.size() < 10 && activity.canShowAd();
    }

    protected boolean checkCsjReload(BookActivity activity) {
        return advertWrapperMap.isCsjType() && successCsjAdQueue.size() < 2 && requestAdvert.size() < 10 && activity.canShowAd();
    }

    /**
     * Synchronized so that concurrent render calls do not race on the shared maps and queues. isPv
     * true only reads the existing assignment and then registers it for display; isPv false
     * chooses and stores one.
     */
    public synchronized TDReaderScreenWrapper renderAdvert(String chapterId, String offset, boolean isPv, boolean isPre) {
        TDReaderScreenWrapper tempWrapper;
        String key = chapterId + offset;
        int type;
        // The active source is turned into a code: 1 GDT, 2 CSJ, 3 own, 5 FF, and 4 when no source
        // is active. The checks run in that order.
        if (advertWrapperMap.isGdtType()) {
            type = 1;
        } else if (advertWrapperMap.isCsjType()) {
            type = 2;
        } else if (advertWrapperMap.isOwnType()) {
            type = 3;
        } else if (advertWrapperMap.isFFType()) {
            type = 5;
        } else {
            type = 4;
        }
        if (isPv) {
            tempWrapper = getDrawAdTypeWrapper(chapterId, offset);
        } else {
            // isPre is passed as getTDReaderScreenWrapper's isPv argument, which decides whether
            // an already shown or default wrapper is replaced.
            tempWrapper = getTDReaderScreenWrapper(chapterId, offset, type, isPre);
        }
        if (type != 4) {
            advertLoadType.put(key, type);
        }
        if (tempWrapper == null) {
            // -1 asks reloadAdvert to reload whichever source is active.
            reloadAdvert(-1);
            AppLogger.error("On " + getLogName() + " advert reloadAdvert, chapterId: " + chapterId);
        }
        // Only a display call (isPv) binds and reports the ad; preparing calls just assign it.
        if (tempWrapper != null && isPv) {
            adRegister(tempWrapper, chapterId);
        }
        return tempWrapper;
    }

    /**
     * 检查是否广告拉取失败
     */
    public boolean preLoadAdFail() {
        boolean fail = false;
        // No source marked in the slot state counts as a failed preload, and the cached ad for
        // this position id is cleared.
        if (!advertWrapperMap.isOwnType() && !advertWrapperMap.isFFType() && !advertWrapperMap.isCsjType() && !advertWrapperMap.isGdtType()) {
            fail = true;
        }
        if (fail) {
            TDAdCacher.getInstance().clearPrevAdvert(getPosId());
        }
        return fail;
    }

    public void reloadAdvert(int type) {
        // type picks one source by its code, or any active source with -1. Each source reloads at
        // most once, guarded by its reloaded flag in AdSlotState.
        if (advertWrapperMap.isOwnType() && (type == 3 || type == -1)) {
            if (!advertWrapperMap.isOwnReloaded()) {
                advertWrapperMap.markOwnReloaded();
                loadAdvert();
            } else {
                AppLogger.debug("On " + getLogName() + " advert own has load.");
            }
        }
        if (advertWrapperMap.isFFType() && (type == 5 || type == -1)) {
            if (!advertWrapperMap.isFFReloaded()) {
                advertWrapperMap.markFFReloaded();
                loadAdvert();
            } else {
                AppLogger.debug("On " + getLogName() + " advert own has load.");
            }
        }
        if (advertWrapperMap.isCsjType() && (type == 2 || type == -1)) {
            if (!advertWrapperMap.isCsjReloaded()) {
                // When the strategy asks for a fresh load, or the config is an error build, a full
                // loadAdvert runs without setting the CSJ reloaded flag. Otherwise the flag is set
                // and only the SDK controller reloads.
                if (tdAdvert != null && (TDAdvertUtil.isReLoadSdkOrCptAdvert(getPosId(),tdAdvert) || tdAdvert.isErrorBuild())) {
                    loadAdvert();
                } else {
                    advertWrapperMap.markCsjReloaded();
                    csjController.reloadAdvert();
                }
            } else {
                AppLogger.debug("On " + getLogName() + " advert csj has reload.");
            }
        }

        if (advertWrapperMap.isGdtType() && (type == 1 || type == -1)) {
            if (!advertWrapperMap.isGdtReloaded()) {
                // Same choice as for CSJ, except that an error build does not force the full load
                // here.
                if (tdAdvert != null && TDAdvertUtil.isReLoadSdkOrCptAdvert(getPosId(), tdAdvert)) {
                    loadAdvert();
                } else {
                    advertWrapperMap.markGdtReloaded();
                    gdtController.reloadAdvert();
                }
            } else {
                AppLogger.debug("On " + getLogName() + " advert gdt has reload.");
            }
        }
    }

    @Override
    protected void setWidgetResource(boolean add) {
        initExtraAdvertView();
    }

    /**
     * 广告的注册
     *
     */
    private void adRegister(final TDReaderScreenWrapper adTypeWrapper, final String chapterId) {
        // register touches views, so it runs directly on the main looper or is posted to
        // advertLayout otherwise.
        if (AppUtils2.isOnMainLooper()) {
            register(adTypeWrapper, chapterId);
        } else {
            advertLayout.post(() -> register(adTypeWrapper, chapterId));
        }
    }

    private void register(TDReaderScreenWrapper adTypeWrapper, String chapterId) {
        try {
            // 检查广告情况，如果要加载，则加载
            checkAdvertAndRefresh(chapterId);
            // With a null argument the last registered wrapper is shown again; with both null
            // nothing happens.
            if (adTypeWrapper != null || tempAdvertType != null) {
                if (adTypeWrapper != null) {
                    tempAdvertType = adTypeWrapper;
                }
                tempAdvertType.show = true;
                // Default ads are not bound to any SDK. The layout is disabled, and the click is
                // handled by this view's own onTouchEvent.
                if (adTypeWrapper != null && adTypeWrapper.isDefaultAdvert()) {
                    AnalyticsEvents.reportEventNoCallback("readerPageAd_display_daDi");
                    if (advertLayout != null) {
                        advertLayout.setClickable(false);
                        advertLayout.setEnabled(false);
                    }
                } else if (advertWrapperMap.isCsjType()) {
                    exposureCsj();
                } else if (advertWrapperMap.isGdtType()) {
                    exposureGdt();
                }  else if (adTypeWrapper.isOwnAdvert()) {
                    displayBehavior();
                } else if (adTypeWrapper.isFFAdvert()) {
                    displayFF(adTypeWrapper);
                }
            }
        } catch (Exception e) {
            AppLogger.debug("On " + getLogName() + " advert register error, the msg is: " + e.getMessage());
        }
    }

    @Override
    public void addAdvertView() {
        // The widget resources are set up first, so that advertRoot and advert_layout exist before
        // the root is moved into adRoot.
        setWidgetResource(true);
        advertLayout = (ViewGroup) advertRoot.findViewById(R.id.advert_layout);
        adRoot.removeAllViews();
        adRoot.addView(advertRoot);
    }

    /**
     * 广告曝光 FF信息流广告
     *
     */
    private void displayFF(TDReaderScreenWrapper tempAdvertType) {
        addAdvertView();
        // Both SDK logos are hidden for FF ads. The preloaded drawable is used, and, as in the GDT
        // and CSJ paths, the title goes to advertDesc and the description to advertTitle.
        mRoot.findViewById(R.id.advert_logo_csj).setAlpha(0);
        mRoot.findViewById(R.id.advert_logo_gdt).setAlpha(0);
        mRoot.setAlpha(1);
        mRoot.setEnabled(true);
        setNightMode();
        advertImg.setImageDrawable(tempAdvertType.glideDrawable);
        advertDesc.setText(tempAdvertType.getTitle());
        advertTitle.setText(tempAdvertType.getDescription());
        exposureFF(tempAdvertType);
    }

    private void exposureFF(final TDReaderScreenWrapper adTypeWrapper) {
        List<View> viewList = new ArrayList<>();
        // Only advertLayout is passed as clickable. Clicks and exposure come back through the
        // listener and not through onTouchEvent.
        viewList.add(advertLayout);
        // 注册view和listener
        adTypeWrapper.getmFFnativeManager().bindViews(adContainer, viewList, new NativeAdInteractionListener() {
            @Override
            public void onNativeAdShowFail(String reason) {
                AppLogger.debug("FFAd", "onNativeAdShowFail:" + reason);
                displayFailedBehavior();
            }

            @Override
            public void onNativeAdClicked() {
                clickBehavior();
                AppLogger.debug("FFAd", "onNativeAdClicked");
            }

            @Override
            public void onNativeAdExposured() {
                // The FF exposed flag on the wrapper makes displayBehavior run once per wrapper
                // even if the manager reports exposure more than once.
                if (!adTypeWrapper.isFFAdExposured()) {
                    displayBehavior();
                    AppLogger.debug("FFAd", "onNativeAdExposured：广告源：" + adTypeWrapper.getkAdTag());
                    adTypeWrapper.setFFAdExposured(true);
                }
            }
        });
    }

    /**
     * 广告曝光 广点通信息流广告
     *
     */
    private void exposureGdt() {
        addAdvertView();
        mRoot.setAlpha(1);
        mRoot.setEnabled(true);
        setAdLogo(true);
        setNightMode();
        // Uses tempAdvertType, so register must have stored the wrapper before this runs.
        final NativeUnifiedADData dataRef = tempAdvertType.dataRef;
        mGQuery.id(advertImg).image(tempAdvertType.glideDrawable);
        mGQuery.id(advertTitle).text(dataRef.getDesc());
        mGQuery.id(advertDesc).text(tempAdvertType.getTitle());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(advertLayout);
        // Width, height, gravity and margins from getNativeParams become the layout params passed
        // to bindAdToView together with the ad container.
        TDNativeParams params = getNativeParams();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.width = params.width;
        lp.height = params.height;
        lp.gravity = params.gravity;
        lp.setMargins(params.left, params.top, params.right, params.bottom);
        dataRef.bindAdToView(getContext(), adContainer, lp, clickableViews);
        dataRef.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                displayBehavior();
                AppLogger.debug("On " + getLogName() + " advert onADExposed");
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADClicked() {
                clickBehavior();
                AppLogger.debug("On " + getLogName() + " gdt advert onADClicked");
            }


            @Override
            public void onADError(AdError adError) {
                displayFailedBehavior();
                AppLogger.debug("On " + getLogName() + " gdt advert onADError error code :" + adError.getErrorCode() + "  error msg: " +
                        "" + adError.getErrorMsg());
            }
        });
        notifyChanged(1);
    }

    /**
     * 广告曝光 穿山甲信息流广告
     *
     */
    private void exposureCsj() {
        addAdvertView();
        // The local adContainer hides the field of the same name; CSJ registers on advertLayout
        // itself.
        final ViewGroup adContainer = advertLayout;
        mRoot.setAlpha(1);
        setAdLogo(false);
        setNightMode();
        final TTFeedAd ad = tempAdvertType.ttFeedAd;
        final List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adContainer);
        final List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adContainer);

        advertTitle.setText(ad.getDescription());
        advertDesc.setText(ad.getTitle());
        List<TTImage> imageList = ad.getImageList();
        if (imageList != null && !imageList.isEmpty()) {

            TTImage image = imageList.get(0);
            if (image != null && image.isValid()) {
                // The CSJ image is loaded again straight into advertImg instead of using the
                // drawable preloaded in the wrapper.
                Glide.with(mContext).load(image.getImageUrl()).into(advertImg);
            }
        }
        // The same container is both click and creative view, so either callback ends in
        // clickBehavior.
        ad.registerViewForInteraction((ViewGroup) adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                clickBehavior();
                AppLogger.debug("On " + getLogName() + " advert onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                clickBehavior();
                AppLogger.debug("On " + getLogName() + " advert onAdCreativeClick");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                displayBehavior();
                AppLogger.debug("On " + getLogName() + " advert onAdShow");
            }
        });
        notifyChanged(1);
    }

    @Override
    public void setAdLogo(boolean isGdt) {
        // Shows one logo and hides the other by alpha, so both stay in the layout.
        View advertLogoGdt = findViewById(R.id.advert_logo_gdt);
        View advertLogoCsj = findViewById(R.id.advert_logo_csj);
        advertLogoGdt.setAlpha(isGdt ? 1 : 0);
        advertLogoCsj.setAlpha(isGdt ? 0 : 1);
    }

    @Override
    public void setNightMode() {
        // The night setting is read from BookActivity, so this view must live inside that
        // activity.
        BookActivity mActivity = (BookActivity) getContext();
        boolean isNightSkin = mActivity.getSettings().isNightMode();
        advertMask.setVisibility(isNightSkin ? VISIBLE : GONE);
        int textColor = isNightSkin ? R.color.advert_night_ad : R.color.white;
        int wordBg = isNightSkin ? R.drawable.shape_advert_night_shadow : R.drawable.shape_advert_shadow;
        int descColor = isNightSkin ? R.color.advert_night_desc : R.color.comm_text_h1_color;
        int titleColor = isNightSkin ? R.color.advert_night_title : R.color.comm_text_h2_color;
        advertWord.setTextColor(getResources().getColor(textColor));
        advertWord.setBackground(mActivity.getResources().getDrawable(wordBg));
        advertDesc.setTextColor(getResources().getColor(descColor));
        advertTitle.setTextColor(getResources().getColor(titleColor));
    }

    /**
     * True only when the reader's current page is an image page. A missing activity, controller or
     * page gives false.
     */
    private boolean isAdvertCur() {
        boolean isAdvert = false;
        BookActivity activity = (BookActivity) getContext();
        if (activity != null) {
            if (activity.getReaderController() != null) {
                if (activity.getReaderController().getCurrentPage() != null) {
                    isAdvert = activity.getReaderController().getCurrentPage().isImagePage();
                }
            }
        }
        return isAdvert;
    }

    private boolean checkDirAdvert(MotionEvent ev, int action) {
        // Only default and own ads are clicked through this view's own touch handling; SDK ads
        // rely on their own listeners.
        return tempAdvertType != null && (tempAdvertType.isDefaultAdvert() || tempAdvertType.isOwnAdvert()) && ev.getAction() == action;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the ad is hidden (its root at alpha 0, as BookActivity.hideAdvertRoot leaves it) and
        // the current page is not an ad page, touches are not consumed and go on to the reader.
        if (adRoot != null && adRoot.getAlpha() == 0 && !isAdvertCur()) {
            return false;
        }
        // DOWN is consumed here for default and own ads without reaching the children. Later
        // events then reach this ViewGroup's onTouchEvent, where UP opens the link.
        if (checkDirAdvert(ev, MotionEvent.ACTION_DOWN)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (checkDirAdvert(event, MotionEvent.ACTION_UP)) {
            // Default ads only send an analytics event, own ads go through clickBehavior. Own ads
            // then open their creative's jump URL, default ads the wrapper's imageLink.
            if (tempAdvertType.isDefaultAdvert()) {
                AnalyticsEvents.reportEventNoCallback("readerPageAd_click_daDi");
            } else {
                clickBehavior();
            }
            actionVisitLink(tempAdvertType.isOwnAdvert() ? tempAdvertType.tdadvert.getJump_url() : tempAdvertType.imageLink);
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 通知广告view，BookActivity生命周期变化
     */
    public void onResume() {
        // Passes resume to every held wrapper without removing anything.
        resumeOrDestroy(true);
    }

    /**
     * 通知广告view，BookActivity生命周期变化
     */
    @Override
    public void onDestroy() {
        // After the wrappers are destroyed, every collection is emptied. firstDraw and needRefresh
        // are reset, so the next session refreshes the page once again.
        resumeOrDestroy(false);
        drawAdvert.clear();
        requestAdvert.clear();
        successGdtAdQueue.clear();
        successCsjAdQueue.clear();
        successOwnAdvert.clear();
        successFFAdvert.clear();
        defaultAdvertType.clear();
        advertLoadType.clear();
        firstDraw = 0;
        needRefresh = true;
    }

    private void clearByKey(String key) {
        // Destroys and removes every chapter in drawAdvert except the given one.
        resumeOrDestroy(false, key);
    }

    /**
     * 广告的生命周期管理
     *
     * @param isResume 是否要恢复
     */
    private void resumeOrDestroy(boolean isResume) {
        // Key null reaches every chapter. In-flight, default, queued and last-shown wrappers are
        // then cleared the same way.
        resumeOrDestroy(isResume, null);

        resumeOrDestroyMapAdvert(requestAdvert, isResume);
        resumeOrDestroyListAdvert(defaultAdvertType, isResume);
        resumeOrDestroyQueueAdvert(successOwnAdvert, isResume);
        resumeOrDestroyQueueAdvert(successFFAdvert, isResume);
        resumeOrDestroyQueueAdvert(successGdtAdQueue, isResume);
        resumeOrDestroyQueueAdvert(successCsjAdQueue, isResume);
        if (tempAdvertType != null) {
            tempAdvertType.clear(isResume);
        }
    }

    private void resumeOrDestroy(boolean isResume, String key) {
        // Removal goes through the iterator, so drawAdvert can shrink during the loop. On resume
        // nothing is removed.
        Iterator<Map.Entry<String, Map<String, TDReaderScreenWrapper>>> iterator = drawAdvert.entrySet().iterator();
        while (iterator.hasNext()) {
            String chapterId = iterator.next().getKey();
            if (key != null && chapterId.equals(key)) {
                continue;
            }
            resumeOrDestroyMapAdvert(drawAdvert.get(chapterId), isResume);
            if (!isResume) {
                iterator.remove();
            }
        }
    }

    private void resumeOrDestroyMapAdvert(Map<String, TDReaderScreenWrapper> adTypeMap, boolean isResume) {
        // On destroy each entry is removed after its wrapper is cleared. For requestAdvert this
        // makes later Glide results find no wrapper.
        Iterator<Map.Entry<String, TDReaderScreenWrapper>> iterator = adTypeMap.entrySet().iterator();
        resumeOrDestroyIteratorAdvert(iterator, isResume);
    }

    private void resumeOrDestroyQueueAdvert(Queue<TDReaderScreenWrapper> wrappers, boolean isResume) {
        Iterator<TDReaderScreenWrapper> iterator = wrappers.iterator();
        // Each wrapper is cleared. On destroy it is also removed from the queue, so it cannot be
        // polled later.
        while (iterator.hasNext()) {
            TDReaderScreenWrapper wrapper = iterator.next();
            wrapper.clear(isResume);
            if (!isResume) {
                iterator.remove();
            }
        }
    }

    private void resumeOrDestroyIteratorAdvert(Iterator<Map.Entry<String, TDReaderScreenWrapper>> iterator, boolean isResume) {
        while (iterator.hasNext()) {
            TDReaderScreenWrapper wrapper = iterator.next().getValue();
            wrapper.clear(isResume);
            if (!isResume) {
                iterator.remove();
            }
        }
    }

    private void resumeOrDestroyListAdvert(List<TDReaderScreenWrapper> wrappers, boolean isResume) {
        // Null entries are skipped and nothing is removed here; onDestroy empties this list
        // afterwards.
        for (TDReaderScreenWrapper wrapper : wrappers) {
            if (wrapper != null) {
                wrapper.clear(isResume);
            }
        }
    }
}
