/*
 * Click handler that records the same analytics event as the bookshelf listeners, finishes the
 * host only when it is a CreditsActivity, dismisses the dialog and posts an EventMessage on
 * EventBus.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;

final class GradeCreditsListener implements View.OnClickListener {
    final Activity activity;
    final BaseDialog dialog;

    GradeCreditsListener(Activity activity, BaseDialog baseDialog) {
        this.activity = activity;
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("grade_lv_get_bookshelf");
        // The reverse of the bookshelf listeners' test: here only a credits screen is closed, and
        // every other host stays open.
        if (activity instanceof CreditsActivity) {
            activity.finish();
        }
        dialog.dismiss();
        EventBus.getDefault().post(new EventMessage(65537, 0));
    }

}
