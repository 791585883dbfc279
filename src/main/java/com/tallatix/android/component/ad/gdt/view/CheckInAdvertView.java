/*
 * Configures the native ad slot on the check-in screen. It supplies the placement key, the SING_IN
 * position code and the inflated layout, and passes shown or hidden changes to the ReadyListener
 * given at construction.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.component.ad.callback.ReadyListener;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.mitaoread.R;

/**
 * 签到广告
 */
public class CheckInAdvertView extends NativeGdtAdvertView {

    public CheckInAdvertView(Context context, ReadyListener readyListener) {
        super(context);
        this.readyListener = readyListener;
    }

    @Override
    public String getAdTag() {
        return "GDT_CHECK_IN_PLACEMENT_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.SING_IN);
    }

    @Override
    public View getAdView() {
        // Null parent with attach false: the returned view is not yet part of any hierarchy.
        return LayoutInflater.from(mContext).inflate(R.layout.view_check_in_advert, null, false);
    }

    @Override
    public void setAdShown(boolean show) {
        // With no listener, shown changes are silently ignored.
        if (readyListener != null) {
            readyListener.onReadyChanged(show);
        }
    }
}
