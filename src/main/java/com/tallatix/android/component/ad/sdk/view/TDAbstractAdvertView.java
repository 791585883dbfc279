/*
 * Shows a feed advert in this view from either the GDT SDK or the CSJ SDK, or from the advert's
 * own creative when it is not an SDK advert. handleAdvertResponse stores the advert and picks the
 * source, the show method sets the slot mode in advertWrapperMap and reloads through the matching
 * controller, and the SDK's load callback clears its pending state, drops empty results and passes
 * the rest to the subclass's handleGdtAd or handleCsjAd. The subclass then calls registerGdt or
 * registerCsj, which attach exposure and click reporting and report status 1 through
 * notifyChanged. notifyChanged, destroy and resume act on the shared adData, ttFeedAd and
 * advertWrapperMap fields.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.gdt.AdSlotState;
import com.tallatix.android.component.ad.sdk.config.TDAdvertType;
import com.tallatix.android.component.ad.sdk.config.TDBaseStatus;
import com.tallatix.android.component.ad.sdk.controller.csj.TDAbstractCsjAdvertController;
import com.tallatix.android.component.ad.sdk.controller.gdt.TDAbstractGdtAdvertController;
import com.tallatix.android.component.ad.sdk.impl.ITDBaseAdvertImpl;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通、穿山甲信息流广告 Base View
 */
public abstract class TDAbstractAdvertView extends TDBaseAdvertView implements TTAdNative.FeedAdListener, NativeADUnifiedListener {

    protected AQuery mGQuery;
    protected TDAbstractGdtAdvertController gdtController;
    protected TDAbstractCsjAdvertController csjController;

    // 穿山甲广告
    protected TTFeedAd ttFeedAd;

    // 广点通广告
    protected NativeUnifiedADData adData;
    /**
     * Slot state used to tell which SDK the current request belongs to, so that a result from the
     * other SDK can be dropped.
     */
    protected AdSlotState advertWrapperMap;

    public TDAbstractAdvertView(Context context) {
        super(context);
    }

    public TDAbstractAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDAbstractAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // advertLayout is set to this view, so addAdvertView and destroy add and remove children
        // on this view itself.
        advertWrapperMap = new AdSlotState();
        this.advertLayout = this;
    }

    /**
     * 初始化广点通信息流组件
     */
    protected void initGdtController() {
        // The AQuery is built only once and then reused on later reloads.
        if (mGQuery == null) {
            mGQuery = new AQuery(this);
        }
    }

    /**
     * 初始化穿山甲组件
     */
    protected void initCsjController() {
    }

    protected void showGdtAdvert() {
        // The mode is set before the reload, so that onADLoaded and onFeedAdLoad can check it when
        // the results come back.
        advertWrapperMap.setModeNormal();

        initGdtController();
        gdtController.reloadAdvert();
    }

    protected void showCsjAdvert() {
        advertWrapperMap.setModeSwitch();

        initCsjController();
        csjController.reloadAdvert();
    }

    /**
     * 判断是否为同一 SDK 广告位
     */
    protected boolean checkSameSdkInfo(ITDBaseAdvertImpl impl) {
        // True only when the stored advert is an SDK advert whose position id equals the impl's
        // id. A null impl, a null advert or a non-SDK advert gives false.
        if (impl != null && tdAdvert != null
                && tdAdvert.isSdkAd()
                && tdAdvert.getAd_sdk() != null
                && tdAdvert.getAd_sdk().getPosition_id().equals(impl.getPosId())) {
            return true;
        }
        return false;
    }

    @Override
    protected void handleAdvertResponse(final TDAdvertStrategyResponse.TDAdvert advert) {
        // The advert is stored first so that notifyChanged and getSdkPosId can read it during the
        // loads that follow.
        setTdAdvert(advert);

        if (advert.isSdkAd()) {
            loadThirdAdvert(advert);
        } else {
            showAdvert(advert.getAd_creativity());
        }
    }

    /**
     * 加载第三方 SDK 广告
     *
     * @param advert
     */
    protected void loadThirdAdvert(final TDAdvertStrategyResponse.TDAdvert advert) {
        // With no SDK block nothing is loaded and no status is reported. Any SDK that is not GDT
        // is loaded as CSJ.
        if (advert.getAd_sdk() != null) {
            if (advert.getAd_sdk().isGdt()) {
                showGdtAdvert();
            } else {
                showCsjAdvert();
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        try {
            AppLogger.debug("On " + getLogName() + " advert onADLoaded.");

            // The pending GDT entry is cleared before any check, so an empty or dropped result
            // also ends the request.
            advertWrapperMap.removeGdtAd();

            // An empty list or a null first item reports status 2. A null list throws inside the
            // try and is only logged.
            if (list.size() == 0 || list.get(0) == null) {
                AppLogger.debug("On " + getLogName() + " advert NativeUnifiedADData, List is empty.");
                notifyChanged(2);
                return;
            }

            // Results that come back while the slot is in CSJ mode are discarded, with no status
            // reported.
            if (advertWrapperMap.isCsjType()) {
                return;
            }

            handleGdtAd(list);

            AppLogger.debug("On " + getLogName() + " advert NativeUnifiedADData, List size: " + list.size());
        } catch (Exception e) {
            AppLogger.error("load " + getLogName() + " NativeUnifiedADData advert error, the message is: " + e.getMessage());
        }
    }

    /**
     * 处理广点通广告
     *
     * @param list
     */
    protected abstract void handleGdtAd(List<NativeUnifiedADData> list);

    @Override
    public void onNoAD(AdError e) {
        if (e != null) {
            AppLogger.debug("On " + getLogName() + " gdt advert onNoAD, " + e.getErrorMsg() + " " + e.getErrorCode());
        }
        displayFailedBehavior();

        // The failure is reported before the pending GDT entry is cleared, which is the reverse of
        // the order in onError.
        advertWrapperMap.removeGdtAd();
    }

    @Override
    public void onError(int code, String message) {
        AppLogger.error("load " + getLogName() + " advert error : " + code + ", " + message);

        advertWrapperMap.removeCsjAd();

        displayFailedBehavior();
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        try {
            advertWrapperMap.removeCsjAd();

            // A GDT-mode slot is handled like an empty result, so late CSJ results report status 2
            // rather than being shown.
            if (ads.size() == 0 || ads.get(0) == null || advertWrapperMap.isGdtType()) {
                AppLogger.debug("On " + getLogName() + " advert onFeedAdLoad, List is empty.");
                notifyChanged(2);
                return;
            }

            AppLogger.debug("On " + getLogName() + " advert onFeedAdLoad.");

            handleCsjAd(ads);
        } catch (Exception e) {
            AppLogger.error("load " + getLogName() + " advert error, the message is: " + e.getMessage());
        }
    }

    /**
     * 处理穿山甲广告
     *
     * @param ads
     */
    protected abstract void handleCsjAd(List<TTFeedAd> ads);

    /**
     * 广点通数据处理
     *
     * @param currentAd
     */
    protected void registerGdt(NativeUnifiedADData currentAd) {
        // The listener turns SDK exposure and click events into the shared display, click and
        // failure reporting.
        currentAd.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                displayBehavior();
                AppLogger.debug("On " + getLogName() + " advert onADExposed");
            }

            @Override
            public void onADClicked() {
                clickBehavior();
                AppLogger.debug("On " + getLogName() + " gdt advert onADClicked");
            }

            @Override
            public void onADError(AdError error) {
                displayFailedBehavior();

                AppLogger.debug("On " + getLogName() + " gdt advert onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {

            }
        });

        // Registration reports status 1 as soon as the listener is attached, before any exposure
        // event.
        notifyChanged(1);
    }

    /**
     * 处理穿山甲状态显示
     *
     * @param ad
     */
    private void changeCreativeStatus(TTFeedAd ad, TextView creativeView) {
        // Only types 2, 3, 4 and 5 show the creative button. Any other type hides it. Type 4 also
        // passes the host Activity to the SDK when mContext is one.
        switch (ad.getInteractionType()) {
            case 4:
                if (mContext instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) mContext);
                }
                creativeView.setText("立即下载");
                creativeView.setVisibility(View.VISIBLE);
                break;
            case 5:
                creativeView.setText("立即拨打");
                creativeView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("查看详情");
                break;
            default:
                creativeView.setVisibility(View.GONE);
                AppLogger.debug("On " + getLogName() + " advert 交互类型异常");
        }

        AppLogger.debug("On " + getLogName() + " advert interaction type(%d)", ad.getInteractionType());
    }

    /**
     * 穿山甲数据处理
     *
     * @param ttFeedAd
     * @param view
     */
    protected void registerCsj(TTFeedAd ttFeedAd, View view) {
        // 穿山甲使用自带 LOGO
        setAdLogo(false);

        // 可点击View的集合
        List<View> clickViews = new ArrayList<>();
        // The whole advert layout is registered as clickable. The creative list gets the button if
        // there is one and the layout if not.
        clickViews.add(adLayout);

        List<View> creativeViews = new ArrayList<>();
        if (creative != null) {
            changeCreativeStatus(ttFeedAd, creative);
            creativeViews.add(creative);
        } else {
            creativeViews.add(adLayout);
        }

        ttFeedAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AppLogger.debug("On " + getLogName() + " advert onAdClicked");
                clickBehavior();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AppLogger.debug("On " + getLogName() + " advert onAdCreativeClick");
                clickBehavior();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AppLogger.debug("On " + getLogName() + " advert onAdShow");
                displayBehavior();
            }
        });

        // Status 1 is reported right after registration, as in registerGdt.
        notifyChanged(1);
    }

    public void addAdvertView() {
        setWidgetResource(true);

        // Existing children are removed first, so repeated calls leave only the one advertRoot.
        advertLayout.removeAllViews();
        advertLayout.addView(advertRoot);
    }

    /**
     * 设置 LOGO
     *
     * @param isGdt
     */
    protected void setAdLogo(boolean isGdt) {
        View gdtLogo = advertRoot.findViewById(R.id.advert_logo_gdt);
        View csjLogo = advertRoot.findViewById(R.id.advert_logo_csj);

        // The GDT logo is hidden in both cases, and the CSJ logo is shown only when isGdt is
        // false.
        gdtLogo.setAlpha(0);
        csjLogo.setAlpha(isGdt ? 0 : 1);
    }

    /**
     * 重置数据
     */
    protected void resetNativeUnifiedADData() {
        if (adData != null) {
            // The SDK data is destroyed before the reference is dropped, so a later resume finds
            // null and does nothing.
            adData.destroy();
            adData = null;
        }
    }

    protected void destroy() {
        resetNativeUnifiedADData();
        resetFeed();
        if (advertLayout != null) {
            if (advertLayout.getChildCount() > 0) {
                advertLayout.removeAllViews();
            }
        }
    }

    protected void resetFeed() {
        if (ttFeedAd != null) {
            ttFeedAd = null;
        }
    }

    protected void initExtraAdvertView() {
        initAdvertView();
    }

    protected abstract TDNativeParams getNativeParams();

    /**
     * 用于填充广点通 LOGO 占位
     *
     * @return
     */
    protected TDNativeParams getLeftImgRightTextNativeParams() {
        TDNativeParams nativeParams = new TDNativeParams();
        Drawable logoDrawable = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        int logoWidth = logoDrawable.getIntrinsicWidth();
        // The logo is placed so that its right edge sits 135dp from the left. For example, if
        // 135dp is 405px and the logo is 60px wide, left is 345px.
        int left = AppUtils2.dpToPx(135.0F) - logoWidth;

        nativeParams.width = logoDrawable.getIntrinsicWidth();
        nativeParams.height = logoDrawable.getIntrinsicHeight();
        nativeParams.bottom = AppUtils2.dpToPx(10.0F);
        nativeParams.top = 0;
        nativeParams.right = 0;
        nativeParams.left = left;
        nativeParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        return nativeParams;
    }

    protected TDNativeParams getImgTextNativeParams() {
        TDNativeParams nativeParams = new TDNativeParams();
        Drawable logoDrawable = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        TextPaint textPaint = advertTitle.getPaint();
        // The title is measured at screen width minus 30dp, wrapped by StaticLayout, so the logo
        // offset follows the real number of title lines.
        int width = AppUtils2.getAppScreenWidth() - AppUtils2.dpToPx(30.0F);
        StaticLayout staticLayout = new StaticLayout(advertTitle.getText().toString(), textPaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int advertContentHeight = staticLayout.getHeight();
        int top = advertContentHeight + AppUtils2.dpToPx(36.0F);

        nativeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The bottom offset is the title height plus 36dp plus 15dp. For example, with a 100px
        // title and 3px per dp, that is 100 + 108 + 45 = 253px.
        nativeParams.bottom = top + AppUtils2.dpToPx(15.0F);
        nativeParams.right = AppUtils2.dpToPx(15.0F);
        nativeParams.width = logoDrawable.getIntrinsicWidth();
        nativeParams.height = logoDrawable.getIntrinsicHeight();
        return nativeParams;
    }

    protected TDNativeParams getTextImgFirstNativeParams() {
        TDNativeParams nativeParams = new TDNativeParams();
        Drawable logoDrawable = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        int top = AppUtils2.dpToPx(26.0F);

        nativeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The bottom offset is fixed at 26dp + 15dp = 41dp, with no measuring.
        nativeParams.bottom = top + AppUtils2.dpToPx(15.0F);
        nativeParams.right = AppUtils2.dpToPx(15.0F);
        nativeParams.width = logoDrawable.getIntrinsicWidth();
        nativeParams.height = logoDrawable.getIntrinsicHeight();

        return nativeParams;
    }

    public void resume() {
        if (adData != null) {
            adData.resume();
        }
    }

    @Override
    public void onDestroy() {
        destroy();
        removeAllViews();
    }

    @Override
    public void notifyChanged(final int status) {
        if (statusListener != null) {
            // The listener is told to close whenever the status is not a success, whichever SDK or
            // source produced it.
            statusListener.closeAdvert(!TDBaseStatus.success(status));
        }

        if (advertWrapperMap != null) {
            // The slot mode is cleared on every status, so the next request starts with no mode.
            advertWrapperMap.clearModeAds();
        }

        // Display and failure are reported here only for direct adverts. For SDK adverts they come
        // from the SDK callbacks. Preload types report failure but not display.
        if (tdAdvert != null && tdAdvert.isDirectAd()) {
            if (TDBaseStatus.fail(status)) {
                displayFailedBehavior();
            } else if (TDBaseStatus.success(status) && !TDAdvertType.isPreLoadType(getType())) {
                displayBehavior();
            }
        }
    }

    protected abstract void setNightMode();

    protected String getSdkAppId() {
        // Requires a stored advert with a non-null SDK block, or this throws a
        // NullPointerException.
        return tdAdvert.getAd_sdk().getMedia_id();
    }

    protected String getSdkPosId() {
        return tdAdvert.getAd_sdk().getPosition_id();
    }
}
