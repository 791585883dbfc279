/*
 * Click handler that just finishes the read-like activity, saving nothing.
 */
package com.tallatix.android.view.account;

import android.view.View;

class ReadLikeCloseListener implements View.OnClickListener {
    final ReadLikeActivity activity;

    ReadLikeCloseListener(ReadLikeActivity readLikeActivity) {
        this.activity = readLikeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
