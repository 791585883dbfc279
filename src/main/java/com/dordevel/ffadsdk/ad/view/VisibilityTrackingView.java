/*
 * Watches a view on the main thread and calls ExposureListener.onExposed once the view passes two
 * visibility checks about a second apart. Attach, window focus and temporary-detach events start
 * and stop a Handler loop. In that loop message 1 checks visibility and message 2 confirms it.
 * stopTimer drops the handler and startTimer builds a new one. A countdown caps the number of
 * handled ticks, and once exposed the loop never restarts.
 */
package com.dordevel.ffadsdk.ad.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordevel.ffadsdk.Common.util.Logger;

public class VisibilityTrackingView extends RelativeLayout implements Handler.Callback {
    private ExposureListener listener;
    private Handler handler;
    /**
     * Tick budget of 1800, one per handled message; with messages about one second apart this
     * allows roughly 30 minutes of checking, and it is never reset.
     */
    private int countdown = 30 * 60;
    private boolean exposed = false;
    /**
     * Guards startTimer so that attach and focus events arriving together post only one loop.
     */
    private Boolean started = false;
    private boolean monitorEnabled = true;
    public int adIndex;

    public VisibilityTrackingView(Context context) {
        super(context);


        handler = new Handler(Looper.getMainLooper(), this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        //计时器未超时才继续检查
        if (started && countdown > 0 && handler != null) {
            if (countdown != 0 && this.getParent() != null && this.getRootView() != null && listener != null && !exposed && monitorEnabled) {
                switch (msg.what) {
                    // A first sighting only schedules a confirmation; a view that is not visible
                    // is polled again after 1000 ms.
                    case 1:
                        if (isVisibleOnScreen()) {
                            handler.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    // Exposure counts only if the view is still visible at the confirmation;
                    // otherwise checking falls back to message 1.
                    case 2:
                        if (isVisibleOnScreen()) {
                            exposed = true;
                            listener.onExposed();
                            stopTimer();
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    default:
                        break;
                }
                // Every handled message costs one tick, whichever branch ran.
                countdown--;
            } else {
                stopTimer();
            }
        }
        // Returning false lets Handler fall through to its own handleMessage, which does nothing
        // for a plain Handler.
        return false;
    }

    public void setListener(ExposureListener listener, boolean monitorEnabled) {
        this.listener = listener;
        this.monitorEnabled = monitorEnabled;
    }


    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopTimer();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startTimer();
    }

    /**
     * Losing window focus pauses checking; regaining it restarts the loop from message 1 with the
     * remaining countdown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startTimer();
        } else {
            stopTimer();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info("onAttachedToWindow"+adIndex);

        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info("onDetachedFromWindow"+adIndex);
        stopTimer();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    /**
     * Does nothing when no listener is set; otherwise notifies it and drops the handler.
     */
    public void release() {
        if (listener != null) {
            listener.onRelease();
            stopTimer();
            handler = null;
        }

    }

    public interface ExposureListener {

        void onExposed();

        void onRelease();
    }

    private void startTimer() {
        if (canStart()) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper(), this);
            }
            started = true;
            handler.sendEmptyMessage(1);
        }

    }

    private Boolean canStart() {
        // A parent is required, so a detached view never starts the loop.
        return listener != null && monitorEnabled && !exposed && !started && getParent() != null;
    }

    /**
     * Removing all messages and nulling the handler ends the current loop; startTimer then builds
     * a fresh Handler.
     */
    private void stopTimer() {
        started = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    protected void resume() {
        startTimer();
    }

    /**
     * Visible requires a non-empty global visible rect, a parent, window focus, and measured width
     * and height both over 50 px. Example: a 100x100 view showing 100x25 has 2500 > 2000 and
     * passes, while showing 100x20 gives exactly 2000 and fails.
     */
    private boolean isVisibleOnScreen() {
        View targetView = getTrackedView();

        boolean show = false;
        Rect rect = new Rect();
        show = targetView.getGlobalVisibleRect(rect);
        Logger.info("监测是否在屏幕内:" + adIndex + " hasWindowFocus():" + targetView.hasWindowFocus()
                + "getParent():" + getParent() + "rect width:" + rect.width()
                + " height:" +  rect.height()
                + " left:" + rect.left + "top:" + rect.top + " show:" + show +"getMeasuredWidth:"+ targetView.getMeasuredWidth()+"getMeasuredHeight:"+targetView.getMeasuredHeight());

        // 可见面积需超过视图面积的 20%
        return show && targetView.getMeasuredWidth() * targetView.getMeasuredHeight() > 0 && targetView.getParent() != null && targetView.hasWindowFocus()
                && targetView.getMeasuredWidth() >50 && targetView.getMeasuredHeight() >50
                &&(rect.width() * rect.height())>(targetView.getMeasuredWidth()*targetView.getMeasuredHeight()*0.2);
    }

    /**
     * Subclasses override this to measure a different view; by default this view itself is
     * measured.
     */
    protected View getTrackedView() {
        return this;
    }
}
