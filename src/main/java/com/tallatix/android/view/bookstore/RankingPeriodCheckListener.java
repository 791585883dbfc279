/*
 * Reports the "rankinglist_period" analytics event on every change of the period checkbox, then
 * shows the activity's top bar when it becomes checked and hides it when unchecked.
 */
package com.tallatix.android.view.bookstore;

import android.widget.CompoundButton;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class RankingPeriodCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RankingListActivity activity;

    RankingPeriodCheckListener(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AnalyticsEvents.reportEvent("rankinglist_period");
        if (isChecked) {
            activity.showTopBar();
        } else {
            activity.hideTopBar();
        }
    }
}
