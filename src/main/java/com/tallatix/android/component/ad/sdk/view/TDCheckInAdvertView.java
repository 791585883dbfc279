/*
 * A check-in page advert slot that renders native ads in a small left-image, right-text layout
 * with type 1. It adds no switch of its own, so whether it shows follows the base class switch
 * alone. Everything else is handed to TDNativeRenderAdvertView as constants.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.mitaoread.R;

public class TDCheckInAdvertView extends TDNativeRenderAdvertView {
    /**
     * Stores the listener in the inherited field so the base class can report load status.
     */
    public TDCheckInAdvertView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        statusListener = listener;
    }

    public TDCheckInAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDCheckInAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLogName() {
        return "TDCheckInAdvertView";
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
        return "8080269614520415";
    }

    @Override
    public String getPosId() {
        // The slot id depends on the platform: "74" when isTaduAdPlatfrom() is true, "163"
        // otherwise.
        return isTaduAdPlatfrom() ? "74" : "163";
    }

    @Override
    public int getType() {
        return 1;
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
        // Logo placement comes from the same left-image, right-text variant as the SDK layout
        // above.
        return getLeftImgRightTextNativeParams();
    }
}
