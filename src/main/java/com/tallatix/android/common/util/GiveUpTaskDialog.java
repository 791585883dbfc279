/*
 * Dialog whose dismissal also closes the screen that showed it. dismiss() records a closed event
 * while the shared flag is true, finishes the host activity, also finishes the current
 * BookActivity when finishReader is true, and only then runs the normal dismiss.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.reader.BookActivity;

import java.util.concurrent.atomic.AtomicBoolean;

final class GiveUpTaskDialog extends BaseDialog {
    final AtomicBoolean reported;
    final Activity activity;
    final boolean finishReader;

    /**
     * The finish argument decides whether dismissing also closes the open reader screen.
     */
    GiveUpTaskDialog(Context context, int defStyle, AtomicBoolean atomicBoolean, Activity activity, boolean finish) {
        super(context, defStyle);
        reported = atomicBoolean;
        this.activity = activity;
        finishReader = finish;
    }

    @Override
    public void dismiss() {
        if (reported.get()) {
            AnalyticsEvents.reportEvent("task_give_up_dialog_closed");
        }
        activity.finish();
        if (finishReader) {
            BookActivity bookActivity = BookActivity.getInstance();
            // getInstance can return null when no reader screen exists, and then the reader step
            // is skipped.
            if (bookActivity != null) {
                bookActivity.finish();
            }
        }
        super.dismiss();
    }

}
