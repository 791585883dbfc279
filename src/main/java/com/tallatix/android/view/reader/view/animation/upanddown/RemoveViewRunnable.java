package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;
import android.view.ViewGroup;

/**
 * Removes the container holding the speed toast from this list's parent, then clears speedToast.
 */
class RemoveViewRunnable implements Runnable {
    final UpAndDownExpandableListView view;

    RemoveViewRunnable(UpAndDownExpandableListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ((ViewGroup) this.view.getParent()).removeView((View) this.view.speedToast.getParent());
        this.view.speedToast = null;
    }
}
