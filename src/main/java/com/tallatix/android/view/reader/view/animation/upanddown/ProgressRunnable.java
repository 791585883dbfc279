/*
 * When run, calls onAutoFlip on the list's auto-flip listener, doing nothing if none is set.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class ProgressRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    ProgressRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.autoFlipListener != null) {
            listView.autoFlipListener.onAutoFlip();
        }
    }
}
