/*
 * WeChat option of the free-reading dialog: it reports its analytics event, then calls
 * AppDialogHelper.showAccountLinking with the mode "bind". The dialog stays open.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;

final class WechatBindClick implements View.OnClickListener {
    final BaseActivity activity;

    WechatBindClick(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("NewUserFreeReading_wechat");
        AppDialogHelper.showAccountLinking(this.activity, "bind");
    }
}
