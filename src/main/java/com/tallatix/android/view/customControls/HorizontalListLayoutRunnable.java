/*
 * Requests a new layout of the HorizontalListView when run, so a layout pass can be posted for
 * later.
 */
package com.tallatix.android.view.customControls;

class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView listView){
        this.listView = listView;
    }

    @Override
    public void run(){
        listView.requestLayout();
    }
}
