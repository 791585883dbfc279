/*
 * Replays the stored MotionEvent through the parent ViewGroup's dispatchTouchEvent when run, so a
 * touch seen by an ObservableWebView can reach its parent on a later message.
 */
package com.tallatix.android.view.customControls;

import android.view.MotionEvent;
import android.view.ViewGroup;

class WebTouchDispatchRunnable implements Runnable {
    final ObservableWebView webView;
    final ViewGroup parent;
    final MotionEvent motionEvent;

    WebTouchDispatchRunnable(ObservableWebView webView, ViewGroup parent, MotionEvent motionEvent){
        this.webView = webView;
        this.parent = parent;
        this.motionEvent = motionEvent;
    }

    @Override
    public void run(){
        parent.dispatchTouchEvent(motionEvent);
    }
}
