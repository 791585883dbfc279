/*
 * Banner advert view that requests a strategy only when adverts are switched on, the platform
 * check passes and a token is held, and then shows only direct or FF adverts from its own
 * creative. Status handling matches the SDK-backed base view but clears no slot state, and the SDK
 * defaults are empty.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.config.TDAdvertType;
import com.tallatix.android.component.ad.sdk.config.TDBaseStatus;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;

/**
 * Banner 类型广告
 */
public abstract class TDBannerAdvertView extends TDBaseAdvertView {

    public TDBannerAdvertView(Context context) {
        super(context);
    }

    public TDBannerAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDBannerAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    protected void loadAdvert() {
        // All three conditions must hold. An empty or null token skips the request, and no status
        // is reported.
        if (getAdvertSwitch()
                && isTaduAdPlatfrom()
                && !TextUtils.isEmpty(TDAdvertManagerController.getInstance().getToken())) {
            // The load callback is empty, so the result arrives only through handleAdvertResponse.
            startLoadAdvert(() -> {
            });
        }
    }

    @Override
    protected void onDestroy() {
    }

    @Override
    protected void handleAdvertResponse(final TDAdvertStrategyResponse.TDAdvert advert) {
        // Any advert that is neither direct nor FF is ignored: it is not stored, not shown and no
        // status is reported.
        if (advert.isDirectAd()) {
            setTdAdvert(advert);

            showAdvert(advert.getAd_creativity());
        } else if (advert.isFFAd()) {
            // FF adverts have their creative style forced to 5 before they are stored and shown.
            advert.getAd_creativity().setStyle(5);
            setTdAdvert(advert);
            showAdvert(advert.getAd_creativity());
        }
    }

    @Override
    public void notifyChanged(final int status) {
        if (statusListener != null) {
            // The listener is told to close on any status that is not a success. Display and
            // failure are then reported only for direct adverts, and display is skipped for
            // preload types.
            statusListener.closeAdvert(!TDBaseStatus.success(status));
        }

        if (tdAdvert != null && tdAdvert.isDirectAd()) {
            if (TDBaseStatus.fail(status)) {
                displayFailedBehavior();
            } else if (TDBaseStatus.success(status) && !TDAdvertType.isPreLoadType(getType())) {
                displayBehavior();
            }
        }
    }

    @Override
    protected void setWidgetResource(boolean isNeedClose) {

    }

    @Override
    protected int getDefaultSdkType() {
        return 0;
    }

    @Override
    public int getSdkAdLayout() {
        return 0;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return null;
    }

    @Override
    protected String getDefaultSdkPosId() {
        return null;
    }
}
