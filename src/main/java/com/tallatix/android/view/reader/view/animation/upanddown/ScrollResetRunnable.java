package com.tallatix.android.view.reader.view.animation.upanddown;

/**
 * Posted on press: after a still one-second press it clears the touch and click flags, stops any
 * fling, and shows the hold-down view if the list is idle.
 */
class ScrollResetRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    ScrollResetRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.touching = false;
        listView.clickCandidate = false;
        listView.cancelFling();
        if (listView.isIdle()) {
            listView.showHoldDown();
        }
    }
}
