/*
 * Weibo option of the free-reading dialog: it reports its analytics event, then calls
 * AppDialogHelper.showAccountUnbinding with the mode "bind". The dialog stays open.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;

final class WeiboBindClick implements View.OnClickListener {
    final BaseActivity activity;

    WeiboBindClick(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("NewUserFreeReading_weibo");
        AppDialogHelper.showAccountUnbinding(this.activity, "bind");
    }
}
