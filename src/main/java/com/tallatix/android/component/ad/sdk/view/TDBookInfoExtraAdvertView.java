/*
 * A second book-info advert slot, like TDBookInfoAdvertView but with a small left-image,
 * right-text layout, its own slot ids and type 9. It supplies ids and layouts to
 * TDNativeRenderAdvertView through overrides and leaves loading and rendering to that class. It
 * also shows only for new users.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.mitaoread.R;

public class TDBookInfoExtraAdvertView extends TDNativeRenderAdvertView {
    /**
     * Keeps the listener in the inherited field so load results reach the caller.
     */
    public TDBookInfoExtraAdvertView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        statusListener = listener;
    }

    public TDBookInfoExtraAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDBookInfoExtraAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean getAdvertSwitch() {
        // Shown only for new users and only when the base switch also allows it; && skips the base
        // check when the flag is false.
        return ApplicationData.instance.getSessionHelper().isNewUserFlag() && super.getAdvertSwitch();
    }

    @Override
    protected String getLogName() {
        return "TDBookInfoExtraAdvertView";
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
        return "3050665614125477";
    }

    @Override
    public String getPosId() {
        // "67" when isTaduAdPlatfrom() is true, "165" otherwise.
        return isTaduAdPlatfrom() ? "67" : "165";
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_small_advert;
    }

    @Override
    public int getSdkAdLayout() {
        // The SDK layout and getNativeParams() both use the left-image, right-text variant, so the
        // logo placement matches the layout.
        return getLeftImgRightTextAdLayout();
    }

    @Override
    protected TDNativeParams getNativeParams() {
        return getLeftImgRightTextNativeParams();
    }
}
