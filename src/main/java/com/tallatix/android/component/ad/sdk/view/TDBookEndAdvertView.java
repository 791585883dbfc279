/*
 * Book-end advert view that configures the native-render base with fixed values: position id by
 * platform, type 3, fallback SDK settings, and the large image layout for image adverts. SDK and
 * native-SDK adverts use the image-text layout, and native rendering uses the first text-image
 * parameters.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.mitaoread.R;

/**
 * des:书籍末尾广告
 */
public class TDBookEndAdvertView extends TDNativeRenderAdvertView{

    /**
     * Only this constructor sets the status listener; the attribute constructors leave it null.
     */
    public TDBookEndAdvertView(Context context, ITDAdvertStatusListenerImpl statusListener) {
        super(context);
        this.statusListener = statusListener;
    }

    public TDBookEndAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDBookEndAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLogName() {
        return "TDBookEndAdvertView";
    }

    @Override
    protected int getDefaultSdkType() {
        return 1;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "YOUR_SDK_MEDIA_ID";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "YOUR_SDK_POSITION_ID";
    }

    @Override
    public String getPosId() {
        // Platform 1 uses position "76", any other platform "166"; the base class reads this when
        // building its request in initView.
        return isTaduAdPlatfrom() ? "76" : "166";
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_large_advert;
    }

    @Override
    public int getSdkAdLayout() {
        // SDK and native-SDK adverts render with the image-text layout.
        return getImgTextAdLayout();
    }

    @Override
    protected TDNativeParams getNativeParams() {
        return getTextImgFirstNativeParams();
    }

}
