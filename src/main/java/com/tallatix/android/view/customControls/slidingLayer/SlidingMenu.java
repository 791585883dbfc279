/*
 * Stacks two full-size layers, a behind frame for the menu and a CustomViewAbove for the page; the
 * page is added second so it draws on top. The above layer does all dragging and animating. It
 * asks getBehindWidth and getDirection for the size and sign of its movement, and calls
 * dispatchOpened and dispatchClosed to reach the listeners set here. Measure and layout narrow the
 * behind frame to the menu width and pin it to the left or right edge by mode.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu that lies beneath the page: the page (the "above" layer) slides sideways by the
 * behind offset to uncover the menu.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnInsetsChangedListener {
        void onPaddingChanged(Rect padding);
    }

    private final FrameLayout behind;
    private final CustomViewAbove above;
    private int behindOffset;
    /**
     * LEFT opens by moving the page right, RIGHT by moving it left.
     */
    private int mode = LEFT;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private OnInsetsChangedListener insetsListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new CustomViewAbove(context, this);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFitsSystemWindows(true);
    }

    /**
     * Moves the activity's content into the above layer and puts the menu in its place.
     */
    public void attachToActivity(Activity activity) {
        // The page is the first child of the activity's content frame and must already be there.
        // It is removed first because a view can have only one parent, then this menu takes its
        // place and the page goes into the above layer.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        above.setContent(content);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The width of the menu the page uncovers when open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    int getBehindWidth() {
        // An offset of zero or below makes the menu span the whole width.
        return behindOffset > 0 ? behindOffset : getWidth();
    }

    int getDirection() {
        return mode == RIGHT ? -1 : 1;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The behind frame has to be laid out again at the other edge.
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        above.setTouchMode(touchMode);
    }

    public void setFadeDegree(float fadeDegree) {
        above.setFadeDegree(fadeDegree);
    }

    public void setSlideAlphaListener(CustomViewAbove.OnScrollListener listener) {
        above.setScrollListener(listener);
    }

    public void setOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setInsetsListener(OnInsetsChangedListener listener) {
        insetsListener = listener;
    }

    public boolean isMenuShowing() {
        return above.isOpen();
    }

    public void showContent() {
        above.smoothTo(false);
    }

    public void toggle() {
        // Only a fully open page counts as showing, so a half-moved page is opened.
        above.smoothTo(!isMenuShowing());
    }

    void dispatchOpened() {
        if (openListener != null) {
            openListener.onOpen();
        }
    }

    void dispatchClosed() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super has laid both layers over the full area; the behind frame is then laid out again.
        // Width 1080, offset 800 and RIGHT mode put the menu from 280 to 1080.
        int width = Math.min(getBehindWidth(), right - left);
        int menuLeft = mode == RIGHT ? right - left - width : 0;
        behind.layout(menuLeft, 0, menuLeft + width, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same width as in onLayout, capped at this view's own width.
        int width = Math.min(getBehindWidth(), getMeasuredWidth());
        behind.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * The system bars' insets go to the listener, which pads the page and the menu itself.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (insetsListener != null) {
            insetsListener.onPaddingChanged(new Rect(insets));
            // Returning true consumes the insets, so the default handling doesn't also apply them
            // as padding here.
            return true;
        }
        return super.fitSystemWindows(insets);
    }
}
