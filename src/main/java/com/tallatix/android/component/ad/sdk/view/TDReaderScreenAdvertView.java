/*
 * Renders the advert shown between reader pages and keeps its own maps and priority queues of
 * requested and loaded adverts for each source. Loading starts from initData, but only when the
 * view is in screen style and the host BookActivity allows auto flip; it then requests two adverts
 * one after the other. Each response is stored, announced with status 1 and routed to the
 * third-party SDK loader, the FF renderer or the own-advert renderer. SDK show calls skip
 * re-rendering when the same SDK advert can stay on screen.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;

/**
 * 类描述：阅读器翻页广告
 */
public class TDReaderScreenAdvertView extends TDLocalRenderAdvertView {

    public TDReaderScreenAdvertView(Context context) {
        super(context);
    }

    public TDReaderScreenAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDReaderScreenAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // mRoot is assigned before super.initView runs, and adRoot is looked up inside it
        // afterwards.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_reader_screen_root, null, false);
        super.initView();
        adRoot = mRoot.findViewById(R.id.advert_root);
    }

    @Override
    protected void initData() {
        // Each initData call creates fresh collections before startLoadAdvert runs, so the loads
        // start with empty state.
        drawAdvert = new HashMap<>();
        requestAdvert = new HashMap<>();
        advertLoadType = new HashMap<>();
        defaultAdvertType = new ArrayList<>();
        successOwnAdvert = new PriorityQueue<>();
        successFFAdvert = new PriorityQueue<>();
        successGdtAdQueue = new PriorityQueue<>();
        successCsjAdQueue = new PriorityQueue<>();
        startLoadAdvert();
    }

    /**
     * 预加载广告
     */
    public void startLoadAdvert(){
        // getContext() must be a BookActivity, or the cast throws ClassCastException; nothing
        // loads unless adStyle is 1 and auto flip is allowed.
        if (!isScreenAd() || !((BookActivity)getContext()).canAutoFlip()){
            return;
        }
        // The second request starts only from the first one's callback, so two adverts are
        // requested in sequence; the innermost callback does nothing.
        loadAdvert(()-> loadAdvert(() ->{
        }));
    }

    @Override
    protected void handleAdvertResponse(TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        // 自家广告且上次不是穿山甲/广点通广告时先隐藏广告位
        if (!tdAdvert.isSdkAd() && !tdAdvert.isFFAd()) {
            if (tempAdvertType != null && !tempAdvertType.isCsjAdvert() && !tempAdvertType.isGdtAdvert())
                adRoot.setAlpha(0);
        }
        // The advert is stored and status 1 is announced before its content is loaded or rendered.
        setTdAdvert(tdAdvert);
        notifyChanged(1);
        // SDK adverts go to loadThirdAdvert, FF adverts to setFFAdData, and all others are
        // rendered from their creativity through setOwnAdData.
        if (tdAdvert.isSdkAd()) {
            loadThirdAdvert(tdAdvert);
        } else {
            if (tdAdvert.isFFAd()) {
                setFFAdData(tdAdvert);
            }else {
                setOwnAdData(tdAdvert.getAd_creativity());
            }
        }
    }

    public boolean isScreenAd(){
        return 1 == adStyle;
    }

    @Override
    protected void showGdtAdvert() {
        // The show is recorded in advertWrapperMap even when the re-render below is skipped.
        advertWrapperMap.onShowGdt();
        // Re-rendering is skipped only when no reload is needed and the controller already holds
        // the same SDK info; if either check fails, the base show runs.
        if (!checkGdtReload((BookActivity)mContext) && checkSameSdkInfo(gdtController)){
            return;
        }
        super.showGdtAdvert();
    }

    @Override
    protected void showCsjAdvert() {
        advertWrapperMap.onShowCsj();
        // Follows the same rule as showGdtAdvert, using the CSJ reload check and controller.
        if (!checkCsjReload((BookActivity) mContext) && checkSameSdkInfo(csjController)){
            return;
        }
        super.showCsjAdvert();
    }

    @Override
    protected TDNativeParams getNativeParams() {
        TDNativeParams params = new TDNativeParams();
        Drawable gdtTempImg = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        int width = gdtTempImg.getIntrinsicWidth();
        int height = gdtTempImg.getIntrinsicHeight();
        params.width = width;
        params.height = height;
        params.gravity = 85;
        params.right = AppUtils2.dpToPx(15.0F);
        // The badge sits 15 dp from the right and 28 dp from the bottom, sized to the drawable's
        // intrinsic width and height.
        params.bottom = AppUtils2.dpToPx(28.0F);
        return params;
    }

    @Override
    protected void advertOffline(int status) {
        super.advertOffline(status);
        advertWrapperMap.onOffline();
        // drawAdvert is cleared after the base offline handling, so no adverts stay queued for
        // drawing.
        drawAdvert.clear();
    }

    @Override
    protected String getLogName() {
        return "TDReaderScreenAdvertView";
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
        return "YOUR_SCREEN_SDK_POS_ID";
    }

    @Override
    public String getPosId() {
        // "68" when isTaduAdPlatfrom() is true, "169" otherwise.
        return isTaduAdPlatfrom() ? "68" : "169";
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_screen_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_reader_screen_advert;
    }

    @Override
    public int getImgTextAdLayout() {
        return R.layout.view_img_text_screen_advert;
    }

    @Override
    public int getTextImgFirstAdLayout(){
        return R.layout.view_text_img_first_screen_advert;
    }

    @Override
    public int getTextImgSecondAdLayout(){
        return R.layout.view_text_img_second_screen_advert;
    }
}
