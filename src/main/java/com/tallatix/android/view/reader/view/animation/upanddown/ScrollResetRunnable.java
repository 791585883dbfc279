package com.tallatix.android.view.reader.view.animation.upanddown;

/**
 * Clears touch and fling flags, cancels the scroll, and restarts it only if the list can still
 * scroll.
 */
class ScrollResetRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    ScrollResetRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.touchDown = false;
        listView.flingActive = false;
        listView.cancelScroll();
        if (listView.isScrollable()) {
            listView.restartScroll();
        }
    }
}
