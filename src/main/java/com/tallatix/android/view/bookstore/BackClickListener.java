/*
 * Click handler that routes any click to the CategoryActivity's back handling, just like pressing
 * back.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CategoryActivity activity;

    BackClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
