/*
 * Click handler that flips RankingListActivity's periodCheckBox, which in turn fires whatever
 * checked-change listener that box has.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

class RankingCheckToggleListener implements View.OnClickListener {
    final RankingListActivity activity;

    RankingCheckToggleListener(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.periodCheckBox.setChecked(!activity.periodCheckBox.isChecked());
    }
}
