/*
 * The first check-in banner slot. It is built on TDBannerAdvertView and uses the check-in image
 * layout for both direct and SDK ads. It is always switched on and has a slot id only when
 * isTaduAdPlatfrom() is true. On every load it checks that the shared advert controller holds a
 * token and asks for one when it does not.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.mitaoread.R;

/**
 * 签到任务-第一张banner广告
 */
public class TDCheckInFirstBannerView extends TDBannerAdvertView {

    public static String posID;

    /**
     * Lets a view inflated from XML, whose constructors take no listener, get one later; it
     * replaces any listener already set.
     */
    public void setListener(ITDAdvertStatusListenerImpl listener){
        statusListener = listener;
    }

    public TDCheckInFirstBannerView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        statusListener = listener;
    }

    public TDCheckInFirstBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDCheckInFirstBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void loadAdvert() {
        // The token check runs after the base load call. A null or empty token triggers a token
        // request through the controller singleton and a log line.
        super.loadAdvert();
        if (TextUtils.isEmpty(TDAdvertManagerController.getInstance().getToken())){
            TDAdvertManagerController.getInstance().getAdvertToken();
            AppLogger.info("Need get td advert token first.");
        }
    }

    @Override
    protected String getLogName() {
        // Same log name as the second and third banner slots, so their log lines share one tag.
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
        // Empty slot id unless isTaduAdPlatfrom() is true.
        return isTaduAdPlatfrom() ? "71" : "";
    }

    @Override
    public int getType() {
        return 10;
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
        // Always on; no base switch or user flag is consulted.
        return true;
    }
}
