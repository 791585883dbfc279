/*
 * Configures a natively rendered advert for the search screen. It supplies
 * TDNativeRenderAdvertView with its log name, default SDK type and ids, position id, layouts and
 * native parameters. An extra constructor lets the caller attach a status listener.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.mitaoread.R;

public class TDSearchAdvertView extends TDNativeRenderAdvertView {
    public TDSearchAdvertView(Context context) {
        super(context);
    }

    public TDSearchAdvertView(Context context, ITDAdvertStatusListenerImpl statusListener) {
        // The listener is assigned only after super(context) returns, so anything the base
        // constructor does runs before this listener is set.
        super(context);
        this.statusListener = statusListener;
    }

    public TDSearchAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDSearchAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLogName() {
        return "TDSearchAdvertView";
    }

    @Override
    protected int getDefaultSdkType() {
        return 1;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "YOUR_SEARCH_SDK_MEDIA_ID";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "YOUR_SEARCH_SDK_POS_ID";
    }

    @Override
    public String getPosId() {
        // "75" when isTaduAdPlatfrom() is true, "167" otherwise.
        return isTaduAdPlatfrom() ? "75" : "167";
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_large_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_img_text_advert;
    }

    /**
     * This empty override means night mode leaves this view's styling unchanged.
     */
    @Override
    protected void setNightMode() {
    }

    @Override
    protected TDNativeParams getNativeParams() {
        // Uses the shared image-text native parameters instead of its own size and offsets.
        return getImgTextNativeParams();
    }
}
