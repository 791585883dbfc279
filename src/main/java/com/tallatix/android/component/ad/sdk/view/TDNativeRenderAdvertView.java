/*
 * Base class for advert views that draw SDK native ads into their own layouts. It swaps in
 * native-render controllers for both SDKs. When a controller delivers a list of ads, it takes the
 * first one, fills the image, title and description views, and registers the ad with its SDK for
 * clicks and exposure. Subclasses supply the layouts and the logo placement through
 * getNativeParams().
 */
package com.tallatix.android.component.ad.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tallatix.android.component.ad.sdk.controller.csj.TDNativeRenderCsjAdvertController;
import com.tallatix.android.component.ad.sdk.controller.gdt.TDNativeRenderGdtAdvertController;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;

import java.util.ArrayList;
import java.util.List;

public abstract class TDNativeRenderAdvertView extends TDAbstractAdvertView {
    public TDNativeRenderAdvertView(Context context) {
        super(context);
    }

    public TDNativeRenderAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDNativeRenderAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initGdtController() {
        super.initGdtController();
        // The existing controller is kept only when checkSameSdkInfo says it matches the current
        // SDK ids; otherwise a new one is built. The cast needs the view's context to be an
        // Activity, or it throws ClassCastException.
        if (gdtController == null || !checkSameSdkInfo(gdtController)) {
            gdtController = new TDNativeRenderGdtAdvertController((Activity) mContext, this, this,
                    getSdkAppId(), getSdkPosId());
        }
    }

    @Override
    protected void initCsjController() {
        super.initCsjController();
        // Same reuse rule as above, for the TTFeedAd controller.
        if (csjController == null || !checkSameSdkInfo(csjController)) {
            csjController = new TDNativeRenderCsjAdvertController((Activity) mContext, this, this,
                    getSdkAppId(), getSdkPosId());
        }
    }


    @Override
    protected void handleGdtAd(List<NativeUnifiedADData> infos) {
        // Clears the previous NativeUnifiedADData before taking the first item. The list must not
        // be empty, since get(0) throws on an empty list.
        resetNativeUnifiedADData();
        adData = infos.get(0);
        exposureGdt(adData);
    }

    @Override
    protected void handleCsjAd(List<TTFeedAd> infos) {
        // The layout is attached before exposureCsj writes the title and description views, and
        // resetFeed drops the old feed ad first. Only the first ad in the list is used.
        addAdvertView();
        resetFeed();
        ttFeedAd = infos.get(0);
        exposureCsj(adLayout, ttFeedAd);
    }

    @Override
    protected void setWidgetResource(boolean init) {
        // The flag is ignored; the extra advert view is set up on every call.
        initExtraAdvertView();
    }

    @Override
    protected void setNightMode() {
    }

    protected void exposureGdt(NativeUnifiedADData adData) {
        addAdvertView();
        mGQuery.id(advertImg).image(adData.getImgUrl());
        mGQuery.id(advertTitle).text(adData.getTitle());
        mGQuery.id(advertDesc).text(adData.getDesc());
        TDNativeParams params = getNativeParams();
        List<View> clickViews = new ArrayList<>();
        // adLayout is the only view registered for clicks.
        clickViews.add(adLayout);
        setAdLogo(true);
        FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Width, height, gravity and margins from getNativeParams() replace the WRAP_CONTENT
        // defaults and place the SDK logo inside adContainer.
        adLogoParams.width = params.width;
        adLogoParams.height = params.height;
        adLogoParams.gravity = params.gravity;
        adLogoParams.setMargins(params.left, params.top, params.right, params.bottom);
        adData.bindAdToView(getContext(), adContainer, adLogoParams, clickViews);
        registerGdt(adData);
    }

    protected void exposureCsj(View adView, TTFeedAd ttFeedAd) {
        advertTitle.setText(ttFeedAd.getTitle());
        advertDesc.setText(ttFeedAd.getDescription());
        // The image loads only when the list has a first entry that is non-null and valid;
        // otherwise the image view keeps what it showed before.
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
            TTImage image = ttFeedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).into(advertImg);
            }
        }
        registerCsj(ttFeedAd, adView);
    }
}
