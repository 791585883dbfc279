/*
 * Phone-binding option of the new-user free-reading dialog: it reports its analytics event and
 * opens the phone-binding screen. Unlike the close and paid handlers, it leaves the shared dialog
 * open.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;

final class PhoneBindClick implements View.OnClickListener {
    final BaseActivity activity;

    PhoneBindClick(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("NewUserFreeReading_phonenum");
        this.activity.startActivity(new Intent(this.activity, BoundPhoneActivity.class));
    }
}
