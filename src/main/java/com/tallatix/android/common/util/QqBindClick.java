/*
 * QQ option of the free-reading dialog: it reports its analytics event, then calls
 * AppDialogHelper.showAccountBinding with the mode "bind". The dialog is left open.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;

final class QqBindClick implements View.OnClickListener {
    final BaseActivity activity;

    QqBindClick(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("NewUserFreeReading_QQ");
        AppDialogHelper.showAccountBinding(this.activity, "bind");
    }
}
