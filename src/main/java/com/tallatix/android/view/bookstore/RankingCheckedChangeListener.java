/*
 * When a period radio button is picked, copies its label onto periodCheckBox, unchecks that box
 * and refreshes only the fragment on the current pager page; the whole step is skipped while
 * activity.updatingPeriod is true.
 */
package com.tallatix.android.view.bookstore;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RankingCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RankingListActivity activity;

    RankingCheckedChangeListener(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!activity.updatingPeriod) {
            RadioButton button = (RadioButton) activity.findViewById(checkedId);
            CharSequence period = button.getText();
            activity.periodCheckBox.setText(period);
            activity.periodCheckBox.setChecked(false);
            int position = activity.viewPager.getCurrentItem();
            activity.fragments[position].refresh();
        }
    }
}
