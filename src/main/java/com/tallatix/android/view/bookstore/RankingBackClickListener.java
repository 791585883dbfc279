/*
 * Click handler that routes a tap straight to RankingListActivity.onBackPressed, so it behaves
 * like the system back key.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

class RankingBackClickListener implements View.OnClickListener {
    final RankingListActivity activity;

    RankingBackClickListener(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
