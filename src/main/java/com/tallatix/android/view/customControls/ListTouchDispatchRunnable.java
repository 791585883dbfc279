/*
 * Replays the stored MotionEvent through the parent ViewGroup's dispatchTouchEvent when run, so a
 * touch seen by an ObservableListView can reach its parent on a later message.
 */
package com.tallatix.android.view.customControls;

import android.view.MotionEvent;
import android.view.ViewGroup;

class ListTouchDispatchRunnable implements Runnable {
    final ObservableListView list;
    final ViewGroup parent;
    final MotionEvent event;

    ListTouchDispatchRunnable(ObservableListView list, ViewGroup parent, MotionEvent event){
        this.list = list;
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void run(){
        parent.dispatchTouchEvent(event);
    }
}
