/*
 * Enables the activity's change button while the selected count is above zero. It disables the
 * button at zero or below.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.view.gene.GeneAdapter;

class GeneSeekChangeListener implements GeneAdapter.GeneSelectorListener {
    final GeneActivity activity;

    GeneSeekChangeListener(GeneActivity geneActivity) {
        this.activity = geneActivity;
    }

    @Override
    public void onSelectedCountChanged(int i) {
        if (i > 0) {
            this.activity.changeButton.setEnabled(true);
        } else {
            this.activity.changeButton.setEnabled(false);
        }
    }
}
