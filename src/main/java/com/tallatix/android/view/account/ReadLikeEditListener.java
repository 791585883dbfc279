/*
 * Opens GeneActivity with the activity's isChange flag and readLike value as extras of the same
 * names. The read-like screen stays open underneath.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.view.View;

class ReadLikeEditListener implements View.OnClickListener {
    final ReadLikeActivity activity;

    ReadLikeEditListener(ReadLikeActivity readLikeActivity) {
        this.activity = readLikeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GeneActivity.class);
        intent.putExtra("isChange", this.activity.isChange);
        intent.putExtra("readLike", this.activity.readLike);
        this.activity.startActivity(intent);
    }
}
