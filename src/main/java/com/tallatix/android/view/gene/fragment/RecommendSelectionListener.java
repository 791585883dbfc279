/*
 * Receives selection counts from GeneAdapter and enables the owning fragment's shelf button for
 * any count other than zero. It disables the button when the count is zero.
 */
package com.tallatix.android.view.gene.fragment;

import com.tallatix.android.view.gene.adapter.GeneAdapter;

class RecommendSelectionListener implements GeneAdapter.OnSelectionChangedListener {

    final RecommendFragment owner;

    RecommendSelectionListener(RecommendFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        if (selectedCount == 0) {
            owner.shelfButton.setEnabled(false);
        } else {
            owner.shelfButton.setEnabled(true);
        }
    }
}
