/*
 * Click handler that opens the activity's directory through openMarkDirectory, the same call the
 * free-end other-chapter button makes, without reporting an event.
 */
package com.tallatix.android.view.reader;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BookActivity activity;

    ReloadClickListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openMarkDirectory();
    }
}
