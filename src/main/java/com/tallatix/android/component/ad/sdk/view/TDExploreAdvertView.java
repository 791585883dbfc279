/*
 * An explore-page advert slot that renders native ads in the small left-image, right-text layout
 * with type 13. It has no switch override, so it shows whenever the base class allows.
 * TDNativeRenderAdvertView does the loading and rendering with the ids and layouts returned here.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.mitaoread.R;

public class TDExploreAdvertView extends TDNativeRenderAdvertView {
    /**
     * Stores the listener in the inherited field for load-status callbacks.
     */
    public TDExploreAdvertView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        statusListener = listener;
    }

    public TDExploreAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDExploreAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLogName() {
        return "TDExploreAdvertView";
    }

    @Override
    protected int getDefaultSdkType() {
        return 1;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "1105814027";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "4040366674928550";
    }

    @Override
    public String getPosId() {
        // "77" when isTaduAdPlatfrom() is true, "170" otherwise.
        return isTaduAdPlatfrom() ? "77" : "170";
    }

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_small_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return getLeftImgRightTextAdLayout();
    }

    @Override
    protected TDNativeParams getNativeParams() {
        return getLeftImgRightTextNativeParams();
    }
}
