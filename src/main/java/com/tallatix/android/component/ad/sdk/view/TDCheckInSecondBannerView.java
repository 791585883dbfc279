/*
 * The second check-in banner slot. It shares the check-in layout, SDK ids, log name and always-on
 * switch with the other banner slots and differs only in slot id "72" and type 11.
 * TDBannerAdvertView does all loading and rendering by reading these overrides.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.mitaoread.R;

/**
 * 签到任务-第二张banner广告
 */
public class TDCheckInSecondBannerView extends TDBannerAdvertView {

    /**
     * For views built from XML, whose constructors take no listener; replaces the current one.
     */
    public void setListener(ITDAdvertStatusListenerImpl listener){
        statusListener = listener;
    }

    public TDCheckInSecondBannerView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        statusListener = listener;
    }

    public TDCheckInSecondBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDCheckInSecondBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLogName() {
        return "TDCheckInBannerView";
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
        // Returns an empty slot id unless isTaduAdPlatfrom() is true.
        return isTaduAdPlatfrom() ? "72" : "";
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_checkin_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_img_checkin_advert;
    }

    @Override
    public boolean getAdvertSwitch() {
        // Always on, with no user or base check.
        return true;
    }
}
