/*
 * Puts a pull-to-refresh frame around an ObservableWebView, created in the constructor and set as
 * the content view. setOnRefreshListener installs a handler that allows a pull only while touch is
 * unlocked and the default check finds the content can be pulled down. When the refresh begins,
 * the handler passes this wrapper to the listener. touchLocked is also read in dispatchTouchEvent:
 * on each down it asks the parent not to take the gesture. Scroll reports go to the listener
 * stored on the web view.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;

import java.util.Map;

/**
 * A web page that can be pulled down to refresh and reports its scrolling. While the touch is
 * locked (the page handles its own gestures) no pull starts and no parent takes the gesture.
 */
public class TDRefreshObservableWebViewWrapper extends PtrClassicFrameLayout {

    public interface OnRefreshListener {
        void onRefresh(TDRefreshObservableWebViewWrapper view);
    }

    public interface ScrollListener {
        void onScroll(int scrollY, boolean isTouchEvent, boolean isFlingEvent, ObservableListView.ScrollInfo scrollInfo);

        void onScrollStop(ObservableListView.ScrollInfo scrollInfo);
    }

    /**
     * Created once in the constructor and never replaced, so getWebView and the load methods
     * always reach the same page.
     */
    private final ObservableWebView webView;
    private boolean touchLocked;

    public TDRefreshObservableWebViewWrapper(Context context) {
        super(context);
        webView = new ObservableWebView(context);
        setContentView(webView);
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // Each call replaces the handler. The listener is called without a null check, so it must
        // not be null.
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both conditions must hold. While locked, no pull starts, whatever the page's
                // scroll position.
                return !touchLocked && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh(TDRefreshObservableWebViewWrapper.this);
            }
        });
    }

    public void setScrollListener(ScrollListener listener) {
        webView.scrollListener = listener;
    }

    public void scrollToTop() {
        webView.scrollTo(0, 0);
    }

    public void setTouchLocked(boolean locked) {
        // Read on the next down event and on the next refresh check; a gesture already running is
        // not changed.
        touchLocked = locked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on the down event, because the parent's disallow request holds for the rest of that
        // gesture.
        if (touchLocked && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Events still go on as usual, so the web page gets the touch whether or not it is locked.
        return super.dispatchTouchEvent(ev);
    }
}
