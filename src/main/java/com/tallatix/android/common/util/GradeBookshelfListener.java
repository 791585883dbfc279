/*
 * Click handler with the same steps as the bookshelf-finish listener: record the event, dismiss
 * the dialog, finish any host that is not the main activity, then post an EventMessage.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;

final class GradeBookshelfListener implements View.OnClickListener {
    final BaseDialog dialog;
    final Activity activity;

    GradeBookshelfListener(BaseDialog baseDialog, Activity activity) {
        dialog = baseDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("grade_lv_get_bookshelf");
        dialog.dismiss();
        // Only non-main hosts are finished, so a tap shown over TDMainActivity leaves that screen
        // in place.
        if (!(activity instanceof TDMainActivity)) {
            activity.finish();
        }
        EventBus.getDefault().post(new EventMessage(65537, 0));
    }
}
