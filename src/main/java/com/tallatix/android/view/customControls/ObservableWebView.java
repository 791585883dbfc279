/*
 * onScrollChanged sets the direction and passes each vertical change on, while the touch events
 * track whether a finger is down. stopCheck is cancelled on touch down and posted 100 ms after the
 * finger lifts and after each change while no finger is down, so it runs once scrolling has been
 * quiet that long.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that reports its vertical scrolling: each change while the finger is down or while
 * it flings, and a stop once it has rested for 100 ms after the finger left.
 */
public class ObservableWebView extends WebView {

    private static final long STOP_DELAY = 100;

    TDRefreshObservableWebViewWrapper.ScrollListener scrollListener;
    private boolean touching;
    private ObservableListView.ScrollInfo scrollInfo = ObservableListView.ScrollInfo.STOP;
    private final Runnable stopCheck = () -> {
        scrollInfo = ObservableListView.ScrollInfo.STOP;
        if (scrollListener != null) {
            scrollListener.onScrollStop(scrollInfo);
        }
    };

    public ObservableWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t != oldt) {
            // A larger t means the content moved up, matching ObservableListView's UP; equal
            // offsets keep the last direction.
            scrollInfo = t > oldt ? ObservableListView.ScrollInfo.UP : ObservableListView.ScrollInfo.DOWN;
        }
        if (scrollListener != null) {
            scrollListener.onScroll(t, touching, !touching, scrollInfo);
        }
        if (!touching) {
            // Removing first restarts the 100 ms wait, so a fling reports its stop only after its
            // last step.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_DELAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                removeCallbacks(stopCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                postDelayed(stopCheck, STOP_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
