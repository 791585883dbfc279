/*
 * Enables the fragment's next button when the adapter reports a count above zero and disables it
 * for zero or any negative count.
 */
package com.tallatix.android.view.gene.fragment;

import com.tallatix.android.view.gene.GeneGridAdapter;

class GeneSelectionListener implements GeneGridAdapter.GeneSelectorListener {
    final GeneFragment fragment;

    GeneSelectionListener(GeneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(int count) {
        if (count > 0) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
    }
}
