/*
 * Retries the category load when the status view reports its error state: it switches the view
 * back to loading and calls loadCategories, ignoring other status tags.
 */
package com.tallatix.android.view.bookstore.fragment.category;

import com.tallatix.android.view.customControls.TDStatusView;

class StatusRetryListener implements TDStatusView.OnStatusListener {
    final CategoryFragment fragment;

    StatusRetryListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(int tag, boolean isEmpty) {
        if (tag == TDStatusView.STATUS_ERROR) {
            fragment.statusView.setStatus(TDStatusView.STATUS_LOADING);
            fragment.loadCategories();
        }
    }
}
