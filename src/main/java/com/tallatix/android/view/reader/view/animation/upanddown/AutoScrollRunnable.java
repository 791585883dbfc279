/*
 * Reapplies the list's auto-scroll speed when run, but only while the list is untouched,
 * auto-flipping and idle.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class AutoScrollRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    AutoScrollRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (!listView.touching && listView.autoFlipping && listView.isIdle()) {
            listView.applyAutoSpeed();
        }
    }
}
