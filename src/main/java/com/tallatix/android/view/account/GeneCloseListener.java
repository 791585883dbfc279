/*
 * Click handler that just finishes the gene activity, storing and posting nothing.
 */
package com.tallatix.android.view.account;

import android.view.View;

class GeneCloseListener implements View.OnClickListener {
    final GeneActivity activity;

    GeneCloseListener(GeneActivity geneActivity) {
        this.activity = geneActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
