/*
 * A book-info advert slot that renders native ads in a large-image layout and appears only for
 * users flagged as new. It plugs into TDNativeRenderAdvertView by overriding its hooks. The base
 * class reads the constant SDK ids and slot ids given here, picks a controller, loads the ad and
 * fills the layout chosen below.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.mitaoread.R;

public class TDBookInfoAdvertView extends TDNativeRenderAdvertView {
    /**
     * Constructor for views created in code; the listener goes into the inherited field so the
     * base class can report load status to the caller.
     */
    public TDBookInfoAdvertView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        statusListener = listener;
    }

    public TDBookInfoAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDBookInfoAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean getAdvertSwitch() {
        // Both conditions must hold; because of && the base switch is not read at all when the
        // new-user flag is false.
        return ApplicationData.instance.getSessionHelper().isNewUserFlag() && super.getAdvertSwitch();
    }

    @Override
    protected String getLogName() {
        return "TDBookInfoAdvertView";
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
        return "6020663604129496";
    }

    @Override
    public String getPosId() {
        // One of two slot ids, chosen by what isTaduAdPlatfrom() reports.
        return isTaduAdPlatfrom() ? "66" : "164";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_large_advert;
    }

    @Override
    public int getSdkAdLayout() {
        // The SDK layout and getNativeParams() both use the text-image-first variant, so the logo
        // placement fits the layout.
        return getTextImgFirstAdLayout();
    }

    @Override
    protected TDNativeParams getNativeParams() {
        return getTextImgFirstNativeParams();
    }
}
