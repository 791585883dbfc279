/*
 * Closes the given video activity, with its exit transition, whenever the attached view is
 * clicked.
 */
package com.tallatix.android.view.reader.view.video;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final TDVideoActivity activity;

    FinishClickListener(TDVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
