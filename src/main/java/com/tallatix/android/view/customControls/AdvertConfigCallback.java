/*
 * Handles the advert configuration result: with a session helper present and a non-null result
 * whose platform switch list is not empty, that list goes to
 * TDAdvertPlatformSwitch.updatePlatformInfo; otherwise nothing changes.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.sdk.config.TDAdvertPlatformSwitch;
import com.tallatix.android.model.json.result.AdvertConfigInfo;
import com.tallatix.android.network.ApiObserver;

/**
 * 广告配置回调
 */
class AdvertConfigCallback extends ApiObserver<AdvertConfigInfo> {

    final PersonalCenterView personalCenterView;

    AdvertConfigCallback(PersonalCenterView view, Context context) {
        super(context);
        personalCenterView = view;
    }

    @Override
    protected void onSuccess(AdvertConfigInfo advertConfigInfo){
        // A null session helper or a null result leaves the stored platform switches as they were.
        if (ApplicationData.instance.getSessionHelper() != null && advertConfigInfo != null) {
            if (!AppUtils2.isListEmpty(advertConfigInfo.getPlatformSwitchList())) {
                TDAdvertPlatformSwitch.updatePlatformInfo(advertConfigInfo.getPlatformSwitchList());
            }
        }
    }
}
