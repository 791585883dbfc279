/*
 * Scrolls a book's chapters as one continuous vertical list, with each chapter a group whose
 * children are rendered lines, and turns taps, drags, volume keys and an optional timed
 * auto-scroll into page moves. After each scroll the visible line children are gathered into
 * lines, and the edge state, the next chapter to expand and the calls to the host and the
 * line-change listener are all derived from that list. The host supplies settings, scroll locks
 * and chapter jumps, while download checks and chapter sync read the book info of the adapter
 * given to setAdapter. Auto-scroll works by re-posting a runnable that drives AbsListView's smooth
 * scroll, reached through private platform members looked up by reflection according to the API
 * level. While the hold-down view or the speed popup is shown, taps and keys are not passed on to
 * scrolling.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.OverScroller;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.draw.ParaInfo;
import com.tallatix.mitaoread.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownView.UpAndDownHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UpAndDownExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener {

    /**
     * Multiplier used by applyAutoSpeed, so the scroll distance is a thousand screen heights and
     * the duration grows with the square of this value.
     */
    private static final int SCALE = 1000;
    ChapterListAdapter adapter;
    /**
     * Where the current gesture began; ACTION_DOWN also sets touchCurrent to the same point, so
     * every gesture's distance starts at zero.
     */
    Point touchDown = new Point(0, 0);
    Point touchCurrent = new Point(0, 0);
    LineChangeListener lineChangeListener;
    private PopupWindow speedPopup;
    private ChapterInfo lastChapterInfo;
    /**
     * Lines of the visible children in screen order, rebuilt by collectVisibleLines; the edge
     * checks, tap flips and line lookups all read this list.
     */
    ArrayList<Line> lines = new ArrayList<>();
    AutoFlipListener autoFlipListener;
    TextView speedToast;
    boolean autoFlipping;
    boolean touching;
    boolean clickCandidate;
    /**
     * Which end of the content the list rests at; updateEdgeState only changes it in some
     * branches, so it can keep a value from an earlier scroll.
     */
    EdgeState edgeState = EdgeState.CENTER;
    UpAndDownHost host;
    private HoldDownView holdDownView;
    /**
     * The line pressed when the hold-down view opened; null while none is shown.
     */
    private Line focusLine;
    /**
     * Run each time the list settles after a scroll, once the host has the new visible lines.
     */
    Runnable pageChangedListener;
    private BaseView firstVisibleView;
    private BaseView lastVisibleView;
    private double moveDistance;
    private int touchSlop;
    private boolean autoExpandEnabled = true;

    /**
     * Auto-scroll speed bounds; the volume keys and the seek bar keep speed within 1 to 100.
     */
    int maxSpeed = 100;
    int minSpeed = 1;
    //当前速度
    int speed = 70;
    /**
     * Despite its name, passed as the duration argument of smoothScrollBy, so a larger value gives
     * a slower scroll.
     */
    int flingVelocity;
    int scrollDistance = 5;
    boolean autoFlipStarted = false;
    Runnable removeViewRunnable;
    /**
     * Page mode handed back to the host through onPageSelected when auto flip stops.
     */
    private int flipMode = 2;
    Runnable scrollResetRunnable = new ScrollResetRunnable(this);
    Runnable autoScrollRunnable = new AutoScrollRunnable(this);
    Runnable progressRunnable = new ProgressRunnable(this);
    /**
     * OverScroller's private interpolator, looked up only below Jelly Bean; it stays null if the
     * lookup fails.
     */
    private Field interpolatorField;
    /**
     * Hidden AbsListView smoothScrollBy overload with extra boolean flags, looked up only on Jelly
     * Bean and later.
     */
    private Method smoothScrollByMethod;
    private boolean flipSuspended;
    /**
     * Both resolved lazily by resolveFlingMethod on the first cancelFling call.
     */
    private Field flingRunnableField;
    private Method endFlingMethod;


    public UpAndDownExpandableListView(Context context) {
        this(context, null);
    }

    public void setFlipSuspended(boolean flipSuspended) {
        // Suspension only has meaning during auto flip; otherwise the flag is forced false so that
        // isIdle is not blocked by it.
        if (!autoFlipping) {
            this.flipSuspended = false;
        } else {
            this.flipSuspended = flipSuspended;
            if (flipSuspended) {
                // A zero-distance smooth scroll stops any scroll in progress, which halts
                // auto-scroll until it is resumed.
                smoothScrollBy(0, 0);
            } else {
                scheduleAutoScroll();
            }
        }
    }

    public void setLineChangeListener(LineChangeListener lineChangeListener) {
        this.lineChangeListener = lineChangeListener;
    }


    public UpAndDownExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpAndDownExpandableListView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        // The reflective lookups chosen here must match the branches in applyAutoSpeed: the
        // interpolator field below Jelly Bean, the four-argument overload above API 25, and the
        // three-argument one in between. A failed lookup is only printed, which leaves the member
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                interpolatorField = OverScroller.class.getDeclaredField("mInterpolator");
                interpolatorField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

        } else {
            try {
                if(Build.VERSION.SDK_INT > 25){
                    smoothScrollByMethod = AbsListView.class.getDeclaredMethod("smoothScrollBy", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE});
                }else {
                    smoothScrollByMethod = AbsListView.class.getDeclaredMethod("smoothScrollBy", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE});
                }
                smoothScrollByMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Each runnable holds this view, so posting and removing it through the view's own handler
        // keeps the pending work tied to this list.
        removeViewRunnable = new RemoveViewRunnable(this);

        flingRunnableField = null;
        endFlingMethod = null;

        // No group arrows, dividers, scroll bar or overscroll glow, so the chapters read as one
        // seamless text column.
        setGroupIndicator(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setDivider(null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The view listens to its own scroll events, and onScroll and onScrollStateChanged drive
        // every visible-line update.
        setOnScrollListener(this);

    }


    public void setHost(UpAndDownHost host) {
        this.host = host;
    }


    public boolean isExpandEnabled() {
        return autoExpandEnabled;
    }

    public void setExpandEnabled(boolean b) {
        autoExpandEnabled = b;
    }

    /*
     * 重建可见行列表
     */
    final void collectVisibleLines() {
        // Only line, order and no-net children become Line entries, and each one takes the current
        // top of its child view, so positions stay right after scrolling. Other children are
        // skipped, and firstVisibleView and lastVisibleView stay null when none match.
        lines.clear();
        lastVisibleView = null;
        firstVisibleView = null;

        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ChapterListAdapter.LineView ||
                    child instanceof OrderView ||
                    child instanceof NoNetView) {
                BaseView baseView = (BaseView) child;
                if (first) {
                    firstVisibleView = baseView;
                    first = false;
                }
                lastVisibleView = baseView;

                Line line = baseView.getLine();
                line.setTop(child.getTop());
                lines.add(line);
            }
        }

        // Expanding here makes the following chapter's children ready before the reader reaches
        // the bottom of the current one.
        if (autoExpandEnabled) {
            expandNextGroup();
        }
    }

    /*
    展开下一章
     */
    private void expandNextGroup() {
        // Works from the chapter of the last visible line: for chapter index 4 it expands group 5,
        // but only if group 5 is collapsed and its text is present locally.
        if (!AppUtils2.isListEmpty(lines)) {
            Line line = lines.get(lines.size() - 1);
            if (line != null) {
                int position = line.getChapter().index;
                if (position >= 0 && !isGroupExpanded(position + 1)
                        && isChapterDownloaded(position + 1)) {
                    position++;
                    expandGroup(position);
                }
            }
        }
    }

    /**
     * ACTION_DOWN falls through into ACTION_MOVE, so the move-distance check also runs on the
     * first event and clears the pending reset whenever the finger moves past the touch slop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /*
                 * 去除滑动过程中的自动滚动
                 */
                removeCallbacks(autoScrollRunnable);
                removeCallbacks(scrollResetRunnable);
                // The reset runnable is armed only when no order line is visible, and it fires if
                // the finger stays within the slop for one second.
                if (autoExpandEnabled && !hasOrderLine()) {
                    postDelayed(scrollResetRunnable, 1000);
                }
                touchDown.x = (int) event.getX();
                touchDown.y = (int) event.getY();
                touching = true;
                clickCandidate = true;
            /* no break */
            case MotionEvent.ACTION_MOVE:
                touchCurrent.x = (int) event.getX();
                touchCurrent.y = (int) event.getY();

                // Straight-line distance from the down point; for example, a drag of 6 px across
                // and 8 px down gives 10, which counts as a drag once the touch slop is 10 or
                // less.
                moveDistance =  Math.sqrt(Math.abs((touchDown.x - touchCurrent.x) * (touchDown.x - touchCurrent.x) +
                        (touchDown.y - touchCurrent.y) * (touchDown.y - touchCurrent.y)));
                if (moveDistance >= touchSlop) {
                    clickCandidate = false;
                    removeCallbacks(scrollResetRunnable);
                }
                // Returning here without calling super keeps the list from scrolling while it is
                // not idle.
                if (!canHandleTap()) {
                    return handled;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(scrollResetRunnable);
                touching = false;
                // A release that never moved past the slop counts as a tap; super.onTouchEvent
                // still runs after the switch.
                if (clickCandidate) {
                    clickCandidate = false;
                    performClick();
                    break;
                }

                if (!canHandleTap()) {
                    break;
                }
                // The edge state is refreshed before it is read, so a drag past either end jumps
                // to the neighbouring chapter: from chapter 0 the first-page toast shows instead.
                updateEdgeState();
                switch (edgeState) {
                    case TOP:
                        if (firstVisibleView != null && firstVisibleView.getLine() != null && firstVisibleView.getLine().getChapter() != null) {
                            int position = firstVisibleView.getLine().getChapter().index;
                            if (position == 0) {
                                AppUtils2.showToast("第一页", false);
                                break;
                            }
                            host.showChapter(position - 1, "", 0, false, true);
                        }
                        break;
                    case BOTTOM:
                        if(lastVisibleView == null || lastVisibleView.getLine() == null || lastVisibleView.getLine().getChapter() == null){
                            break;
                        }
                        int position = lastVisibleView.getLine().getChapter().index;
                        host.showChapter(position + 1, "", 0, true, false);
                        break;
                    default:
                        break;
                }
                break;
        }

        handled = super.onTouchEvent(event);
        return handled;
    }

    /**
     * Tap zones and drag flips are only honoured when the list is idle and the host has not locked
     * scrolling.
     */
    public boolean canHandleTap() {
        return isIdle() && !host.isScrollLocked();
    }

    /**
     * Idle means no suspended auto flip, expansion enabled, no hold-down view, no scroll lock and
     * no speed popup.
     */
    boolean isIdle() {
        return !flipSuspended && autoExpandEnabled && holdDownView == null && !host.isScrollLocked()
                && !isSpeedControlShowing();
    }


    @Override
    public boolean performClick() {
        // During auto flip, any tap opens or closes the speed popup unless the host blocks
        // flipping.
        if (autoFlipping) {
            if (!host.isFlipBlocked()) {
                showSpeedControl();
            }
        } else {
            if (canHandleTap()) {
                int height = getHeight();
                // The screen is split into thirds by the down point. With a height of 900, y = 250
                // gives 750 < 900, so the top third flips back. y = 400 gives 1200, which lies
                // between 900 and 1800, so the middle third calls the host. A y of exactly 300
                // fails both tests and flips forward.
                if (touchDown.y * 3 < height) {
                    flipPage(false);
                } else if (touchDown.y * 3 > height && touchDown.y * 3 < height * 2) {
                    host.onFlipStart();
                } else {
                    flipPage(true);
                    // The flip is followed by a refresh of the visible lines and edge state, so
                    // reaching the last line of the last loaded chapter jumps on to the next
                    // chapter.
                    updateVisibleLines();
                    if (edgeState == EdgeState.BOTTOM) {
                        if (lastVisibleView == null || lastVisibleView.getLine() == null) {
                            return super.performClick();
                        }
                        int position = lastVisibleView.getLine().getChapter().index;
                        host.showChapter(position + 1, "", 0, true, false);
                    }
                }
            } else {
                host.onFlipStart();
            }

        }
        return super.performClick();
    }

    /**
     * Only two zones here: the top third flips back and everything below it flips forward, with no
     * middle zone for the host.
     */
    public void flipByTapZone() {
        int height = getHeight();
        if (touchDown.y * 3 < height) {
            flipPage(false);
        } else {
            flipPage(true);
            updateVisibleLines();
            if (edgeState == EdgeState.BOTTOM) {
                if (lastVisibleView == null || lastVisibleView.getLine() == null) {
                    return;
                }
                int position = lastVisibleView.getLine().getChapter().index;
                host.showChapter(position + 1, "", 0, true, false);
            }
        }
    }

    private void showSpeedControl() {
        // Acts as a toggle: a second tap while the popup shows closes it, and hideSpeedControl
        // then resumes scrolling.
        if (isSpeedControlShowing()) {
            hideSpeedControl();
        } else {

            View popView = LayoutInflater.from(getContext()).inflate(
                    R.layout.speed_contrl_popwindow, this, false);
            speedPopup = new PopupWindow(popView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            speedPopup.showAtLocation((View) getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (getContext() != null && getContext() instanceof Activity) {
                AppUtils2.applySystemUiVisibility(
                        ((Activity) getContext()).getWindow(), Boolean.TRUE);
            }
            // Before Android N the popup is updated right after it is shown.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                speedPopup.update();
            }
            // When the popup is dismissed, the status bar visibility from the book settings is
            // restored, undoing the forced value set when it opened.
            speedPopup.setOnDismissListener(() -> {
                if (getContext() !=null && getContext() instanceof Activity && host != null && host.getBookSettings() != null) {
                    AppUtils2.applySystemUiVisibility(
                            ((Activity) getContext()).getWindow(), host.getBookSettings().isStatebar());
                }
            });
            popView.findViewById(R.id.speed_contrl_exit).setOnClickListener(new ExitAutoFlipListener(this));

            SeekBar skb = (SeekBar) popView.findViewById(R.id.speedcontrl_seekbar);
            // The seek bar is offset by minSpeed, so speed 70 shows as progress 69 on a bar whose
            // maximum is 99.
            skb.setProgress(speed - minSpeed);
            skb.setMax(maxSpeed - minSpeed);
            skb.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));

            popView.findViewById(R.id.speedcontrl_tv_add).setOnClickListener(new SpeedIncreaseListener(this, skb));
            popView.findViewById(R.id.speedcontrl_tv_lessen).setOnClickListener(new SpeedDecreaseListener(this, skb));
        }
    }

    public boolean isSpeedControlShowing() {
        return speedPopup != null && speedPopup.isShowing();
    }

    /**
     * Always clears the popup reference and re-posts auto-scroll, so closing the popup also
     * resumes a flip that it had paused.
     */
    final void hideSpeedControl() {
        if (isSpeedControlShowing()) {
            speedPopup.dismiss();
        }
        speedPopup = null;
        scheduleAutoScroll();
    }

    boolean isAutoFlipping() {
        return autoFlipping;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // When the scroll settles, the order matters: the next chapter expands and the lines
            // and edge state refresh before the host is sent the visible lines, so the host sees
            // the settled page.
            case OnScrollListener.SCROLL_STATE_IDLE:
                expandNextGroup();
                updateVisibleLines();

                scheduleAutoScroll();

                host.onLinesLoaded(getVisibleLines());
                if (pageChangedListener != null) {
                    pageChangedListener.run();
                }

                // Progress is reported through a runnable posted 10 ms later, after any layout
                // caused by the expansion above.
                if (autoFlipListener != null) {
                    removeCallbacks(progressRunnable);
                    postDelayed(progressRunnable, 10);
                }
                // At the bottom edge, auto flip moves straight on to the next chapter; a manual
                // reader is instead told about the last visible line.
                if (edgeState == EdgeState.BOTTOM) {
                    if (autoFlipping) {
                        if (lastVisibleView != null) {
                            int position = lastVisibleView.getLine().getChapter().index;
                            host.showChapter(position + 1, "", 0, true, false);
                        }
                    } else if (lineChangeListener != null) {
                        if (lastVisibleView != null) {
                            lineChangeListener.onLineChanged(lastVisibleView.getLine(), null);
                        }
                    }
                }

            default:
                break;
        }
    }

    /**
     * Removing the runnable before posting it again keeps at most one pending copy, however often
     * this is called.
     */
    public void scheduleAutoScroll() {
        if (autoFlipping) {
            removeCallbacks(autoScrollRunnable);
            postDelayed(autoScrollRunnable, 5);
        }
    }


    public void startAutoFlip(boolean start, int mode) {
        flipMode = mode;
        toggleAutoFlip(start);
    }

    /**
     * Speed is reloaded from the book settings on every toggle, so a change saved by
     * showSpeedToast carries over to the next session.
     */
    public void toggleAutoFlip(boolean start) {
        if (start)
            autoFlipStarted = true;
        speed = host.getBookSettings().getAutoSpeed();
        // autoFlipping is set before stopAutoScroll runs, because hideSpeedControl calls
        // scheduleAutoScroll and would post the runnable again if the flag were still true.
        autoFlipping = start;
        String eid;
        if (start) {
            // The volume-key hint is shown only once, guarded by a stored app flag.
            if (!AppPreferences.getAppFlagBoolean("autoscroll.firstuse", false)) {
                AppUtils2.showToast("音量键也能调节速度哦", false);
                AppPreferences.setAppFlagBoolean("autoscroll.firstuse", true);
            }
            scheduleAutoScroll();
            host.onChapterJump(0);
            eid = "reader_menu_autoflip";
        } else {
            stopAutoScroll();
            eid = "reader_menu_autoflip_exit";
            host.onPageSelected(flipMode);
            // The host gets the keep-screen-on setting converted from minutes to milliseconds, so
            // 5 becomes 300000; when auto flip starts it gets 0.
            host.onChapterJump(host.getBookSettings().getKeepScreenOnTime() * 60 * 1000);
        }
        AnalyticsEvents.reportEvent(eid);
    }

    public void setAutoFlipStarted(boolean started) {
        this.autoFlipStarted = started;
        // The scroll stops, and the speed popup closes through hideSpeedControl.
        stopAutoScroll();
    }

    private void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
        smoothScrollBy(0, 0);
        hideSpeedControl();
    }

    /**
     * Scrolls a thousand screen heights over a duration that shrinks as speed rises. With height
     * 1920 and speed 70, that is 1,920,000 px over 31,000,000 ms, about 0.06 px per ms. At speed
     * 100 the duration is 1,000,000 ms, about 1.9 px per ms.
     */
    final void applyAutoSpeed() {
        scrollDistance = SCALE * getHeight();
        flingVelocity = SCALE * SCALE * (maxSpeed + minSpeed - speed);

        // Below Jelly Bean, the list's private fling runnable is created if it is missing, and its
        // scroller gets a LinearInterpolator, so the public smoothScrollBy runs at a constant
        // rate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = AbsListView.class.getDeclaredField("mFlingRunnable");
                field.setAccessible(true);
                Object flingRunnable = field.get(this);

                Class<?> flingRunnableCls = Class.forName("android.widget.AbsListView$FlingRunnable");

                if (flingRunnable == null) {
                    Constructor<?> constructor = flingRunnableCls.getDeclaredConstructor(AbsListView.class);
                    constructor.setAccessible(true);
                    flingRunnable = constructor.newInstance(this);
                    field.set(this, flingRunnable);
                }

                field = flingRunnableCls.getDeclaredField("mScroller");
                field.setAccessible(true);
                Object scroller = field.get(flingRunnable);
                interpolatorField.set(scroller, new LinearInterpolator());
            } catch (Exception e) {
                e.printStackTrace();
            }

            smoothScrollBy(scrollDistance, flingVelocity);
        } else {
            try {
                // On later versions the hidden overload is called with the flags chosen in the
                // constructor. If it fails, including when the lookup left it null, the public
                // smoothScrollBy is used instead.
                if(Build.VERSION.SDK_INT > 25){
                    smoothScrollByMethod.invoke(this, new Object[]{scrollDistance, flingVelocity, true, false});
                }else {
                    smoothScrollByMethod.invoke(this, new Object[]{scrollDistance, flingVelocity, true});
                }
            } catch (Exception e) {
                e.printStackTrace();
                smoothScrollBy(scrollDistance, flingVelocity);
            }
        }
    }

    public void setAutoFlipListener(AutoFlipListener autoFlipListener) {
        this.autoFlipListener = autoFlipListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Runs on every scroll frame, so the line list, the reported chapter and the edge state
        // follow the scroll continuously.
        updateVisibleLines();
    }

    private void updateVisibleLines() {
        try {
            collectVisibleLines();
            if (!AppUtils2.isListEmpty(lines)) {
                // Chapters of types 2 and 3 are not reported to the host as the current page.
                if ((lines.get(0)).getChapter().getChapterType() != 2 &&
                        (lines.get(0)).getChapter().getChapterType() != 3) {
                    host.onPageScrolled(lines.get(0).getChapter().getChapterNum());
                }
            }
            if (lineChangeListener != null) {
                Line firstLine = !AppUtils2.isListEmpty(lines) ? lines.get(0) : null;
                // The order chapter is only passed while the bottom edge state is set; that state
                // is the one from before this pass, since updateEdgeState runs next.
                lineChangeListener.onLineChanged(firstLine, edgeState == EdgeState.BOTTOM ? findOrderChapter() : null);


            }
            updateEdgeState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEdgeState() {
        // At the top, the state changes only when the first line sits exactly at y = 0. If the
        // chapter before it is present locally, it is expanded and the current chapter's first
        // child is reselected, so the text stays in place and the state is left as it was. If it
        // is absent, an upward drag beyond the slop sets BOTTOM and anything else sets TOP.
        if (getFirstVisiblePosition() == 0) {
            if (firstVisibleView == null || firstVisibleView.getTop() != 0 || firstVisibleView.getLine() == null) {
                return;
            } else {
                int position = firstVisibleView.getLine().getChapter().index;
                if (position == 0) {
                    edgeState = EdgeState.TOP;
                } else {
                    if (isChapterDownloaded(position - 1)) {
                        if (position > 0 && !isGroupExpanded(position - 1)) {
                            expandGroup(position - 1);
                            setSelectedChild(position, 0, true);
                        }
                    } else {
                        double verticalDistance = touchCurrent.y - touchDown.y;
                        if (verticalDistance < 0 && Math.abs(verticalDistance) > touchSlop) {
                            edgeState = EdgeState.BOTTOM;
                        } else {
                            edgeState = EdgeState.TOP;
                        }
                    }
                }

            }
        } else if (getLastVisiblePosition() == getCount() - 1) {
            // At the end of the list, the check applies only once the last child lies fully on
            // screen: the host is told a page starts, then the next chapter is expanded if it is
            // present locally, or BOTTOM is set if it is not.
            if (lastVisibleView == null || getHeight() < lastVisibleView.getBottom() || lastVisibleView.getLine() == null) {
                return;
            } else {
                host.onPageStart();
                int position = lastVisibleView.getLine().getChapter().index;
                if (isChapterDownloaded(position + 1)) {
                    if (position >= 0 && !isGroupExpanded(position + 1)) {
                        position++;
                        expandGroup(position);
                    }
                } else {
                    edgeState = EdgeState.BOTTOM;
                }
            }
        } else {
            // Anywhere in between counts as the centre.
            edgeState = EdgeState.CENTER;
        }
    }


    /**
     * 本地文件是否存在
     */
    private boolean isChapterDownloaded(int position) {
        //存在全本文件
        if (!TextUtils.isEmpty(adapter.getBookInfo().getBookPath())) {
            // For a whole-book file, the size is read from disk once and saved in the book info,
            // and each 8192-byte block counts as one position. A 20000-byte file gives ceil(2.44)
            // = 3, so positions 0 to 2 report true. Books without a whole file ask the chapter
            // cache instead.
            long totalSize = adapter.getBookInfo().getBookTotalSize();
            if (totalSize == 0) {
                totalSize = new File(adapter.getBookInfo().getBookPath()).length();
                adapter.getBookInfo().setBookTotalSize((int) totalSize);
            }
            int totalCount = (int) Math.ceil(totalSize / 8192.0F);
            return position < totalCount;
        } else {
            return FileUtil.isChapterCached(adapter.getBookInfo().getBookId(), position);
        }
    }

    /**
     * The adapter reference is kept so that download checks and chapter sync can reach the book
     * info and chapter lines.
     */
    public void setAdapter(ChapterListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    boolean dismissHoldDown() {
        // The list is made visible again whether or not a hold-down view was present, undoing the
        // GONE set in showHoldDown.
        setVisibility(VISIBLE);
        if (holdDownView != null) {
            holdDownView.dismiss();
            ((ViewGroup) getParent()).removeView(holdDownView);
            holdDownView = null;
            focusLine = null;

            // Auto-scroll resumes once the hold-down view is gone, because isIdle treats an open
            // hold-down view as busy.
            scheduleAutoScroll();
            return true;
        }
        return false;
    }


    /**
     * 当前阅读章节是否需要折叠或展开
     */
    synchronized void syncChapter(ChapterInfo info, boolean chapterChanged, boolean fromSeekBar) {
        // Works on a window of groups around the target chapter: with chapterNum 5 and
        // chapterChanged true it handles 4, 5 and 6 and collapses every other expanded group.
        // Without a chapter change, group 4 and the groups outside the window are left as they
        // are.
        if (null != info) {
            int position = info.getChapterNum();
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if ((position - 1 == i && chapterChanged) ||
                        position == i ||
                        position + 1 == i) {
                    // For chapter types 2 and 3, only that chapter stays expanded and its
                    // neighbours in the window collapse.
                    if (info.getChapterType() == 2 ||
                            info.getChapterType() == 3) {
                        if (position == i) {
                            expandGroup(i);
                        } else {
                            collapseGroup(i);
                        }
                    } else {
                        // A stored lastChapterInfo means the previous sync was to a type 2 or 3
                        // chapter, so these groups are collapsed first and then expanded again if
                        // present locally; calls from the seek bar skip the collapse.
                        if (!(lastChapterInfo == null) && !fromSeekBar) {
                            collapseGroup(i);
                        }
                        if (isChapterDownloaded(i)) {
                            expandGroup(i);
                        }
                    }
                } else {
                    if (isGroupExpanded(i) && chapterChanged) {
                        collapseGroup(i);
                    }
                }
            }

            int flatPosition = adapter.findChildIndex(position, info.getChapterOffset());
            // The reading position is restored only when the chapter changed: the child holding
            // the chapter offset is selected, and the host receives that chapter's lines.
            if (chapterChanged) {
                setSelectedChild(position, flatPosition, true);
                host.onLinesLoaded(adapter.getChapterLines(position, flatPosition));
            }

        }
        // Auto-scroll is re-posted even when info is null, so a sync never leaves an auto flip
        // stalled.
        scheduleAutoScroll();
        if (info != null) {
            if (info.getChapterType() == 2 ||
                    info.getChapterType() == 3) {
                lastChapterInfo = info;
            } else {
                lastChapterInfo = null;
            }
            if (info.getChapterType() == 2) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    void applySettings(BookSettingInfo bookSettings) {
        if (adapter != null) {
            // The stored layout font size is compared with the new setting before the adapter
            // applies it, so a font change forces a full chapter resync.
            boolean chapterChanged = ReaderLayoutConfig.getInstance().fontSize != AppUtils2.dpToPx(bookSettings.getFontSize());
            adapter.applySettings(bookSettings);
            notifyChapterChanged(chapterChanged);
        }
    }

    /**
     * Rebuilds a ChapterInfo from the first fully visible line and its offset, then resyncs as if
     * from the seek bar. When no line is visible, info stays null and the sync only re-posts
     * auto-scroll.
     */
    private void notifyChapterChanged(boolean chapterChanged) {
        Line firstLine = getFirstVisibleLine();
        ChapterInfo info = null;
        if (null != firstLine) {
            info = new ChapterInfo();
            info.setChapterOffset(firstLine.getOffset());
            info.setChapterId(firstLine.getChapter().getChapterId());
            info.setChapterName(firstLine.getChapter().getChapterName());
            info.setChapterNum(firstLine.getChapter().index);
            info.setChapterType(firstLine.getChapter().getChapterType());
            info.setPrice(firstLine.getChapter().getPrice());
            info.setAccountTadou(firstLine.getChapter().getAccountTadou());
            info.setAccountTaquan(firstLine.getChapter().getAccountTaquan());
            info.setNeedRecharge(firstLine.getChapter().getNeedRecharge());
            info.setIsShowFreePeriodDialog(firstLine.getChapter().getIsShowFreePeriodDialog());
            info.setShowVipFlag(firstLine.getChapter().getShowVipFlag());
            info.setCostprice(firstLine.getChapter().getCostprice());
            info.setIsLastChapter(firstLine.getChapter().getIsLastChapter());
            info.setUserStatus(firstLine.getChapter().getUserStatus());
            info.setIsOnlyWhole(firstLine.getChapter().getIsOnlyWhole());
            info.setWholePrice(firstLine.getChapter().getWholePrice());
            info.setVipPrice(firstLine.getChapter().getVipPrice());
        }

        syncChapter(info, chapterChanged, true);
    }

    public Line getFirstVisibleLine() {
        if (!AppUtils2.isListEmpty(lines)) {
            Line firstLine = lines.get(0);
            // Lines whose top is below zero are skipped, as they are partly scrolled
            // off. If every line qualifies, the last line is returned. A first line of type 1 is
            // always returned as is.
            if (firstLine.type != 1) {
                int index = 1;
                while (firstLine.getTop() < 0 && index < lines.size()) {
                    firstLine = lines.get(index);
                    index++;
                }
            }
            return firstLine;
        }
        return null;
    }

    /**
     * Indexes the list from the last collectVisibleLines pass; a stale index throws like any
     * ArrayList access.
     */
    public Line getLine(int index) {
        return lines.get(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the hold-down view or the speed popup is open, every key is consumed here and
        // handled on key up.
        if (holdDownView != null || isSpeedControlShowing()) {
            return true;
        }
        boolean eated = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (autoFlipping) {
                    // Each press moves the speed one step, clamped to the range 1 to 100, and
                    // reapplies it at once; the toast shows even when the speed is already at a
                    // limit.
                    if (speed < maxSpeed) {
                        speed++;
                        applyAutoSpeed();
                    }
                    showSpeedToast();
                    eated = true;
                } else if (host.getBookSettings().isFilpVolume()) {
                    eated = true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (autoFlipping) {
                    if (speed > minSpeed) {
                        speed--;
                        applyAutoSpeed();
                    }
                    showSpeedToast();
                    eated = true;
                } else if (host.getBookSettings().isFilpVolume()) {
                    eated = true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (autoFlipping) {
                    eated = true;
                } else {
                    // Back stops any running scroll but is not consumed, so the activity still
                    // receives it.
                    smoothScrollBy(0, 0);
                }
                break;
            default:
                break;
        }
        return eated;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key first closes the hold-down view or the speed popup and reports the key
        // as handled.
        if (holdDownView != null) {
            dismissHoldDown();
        } else if (isSpeedControlShowing()) {
            hideSpeedControl();
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (autoFlipping) {
                        return true;

                    } else if (host.getBookSettings().isFilpVolume()) {
                        flipPage(false);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (autoFlipping) {
                        return true;
                    }
                    if (host.getBookSettings().isFilpVolume()) {
                        if (!autoFlipping) {
                            flipPage(true);
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Releasing back during auto flip ends it, and the key is consumed so the
                    // reader stays open.
                    if (autoFlipping) {
                        toggleAutoFlip(false);
                        AppUtils2.showToast("已退出自动翻页", false);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
        return true;
    }

    final void showSpeedToast() {
        // The toast view is inflated and added centred to the parent, which must be a
        // RelativeLayout, only on the first call; later calls just update the text.
        if (speedToast == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.toast_layout, this, false);
            speedToast = (TextView) view.findViewById(R.id.toast_layout_tv);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) getParent()).addView(view, lp);
        }

        speedToast.setText("当前速度：" + speed);

        // Each call re-arms the two-second removal, so holding a volume key keeps the toast on
        // screen; the new speed is also saved to the book settings.
        removeCallbacks(removeViewRunnable);
        postDelayed(removeViewRunnable, 2000);
        host.getBookSettings().setAutoSpeed(speed);

    }


    protected void smoothFlipBy(int offset) {
        if (offset != 0 && !autoFlipping) {
            // The duration scales with the distance: 900 px on a 1800 px screen takes 500 ms, and
            // a full screen takes 1000 ms. Zero offsets and auto-flip mode are ignored.
            smoothScrollBy(offset, Math.abs(offset * 1000 / getHeight()));
        }
    }

    final void showHoldDown() {
        AnalyticsEvents.reportEvent("reader_holddown");
        ViewGroup root = (ViewGroup) getParent();
        // The factory may return null; only when it returns a view is that view added over the
        // whole parent, its line kept as the focus line and the list hidden.
        holdDownView = HoldDownView.Factory.create(getContext(), this, touchDown);
        if (holdDownView != null) {
            focusLine = holdDownView.getLine();
            root.addView(holdDownView,
                    new AbsListView.LayoutParams(root.getWidth(), root.getHeight()));
            setVisibility(GONE);
        }
    }

    /**
     * Placeholder lines are skipped, and the list stops at the first boundary line, so only one
     * chapter's readable lines are returned.
     */
    public List<Line> getVisibleLines() {
        List<Line> result = new ArrayList<>();
        for (Line line : lines) {
            if (line.isPlaceholder()) {
                continue;
            }
            if (line.isBoundary()) {
                break;
            }
            result.add(line);
        }
        return result;
    }


    public void flipPage(boolean down) {
        // Measured from every line on screen as it stands now (the readable lines stop at a
        // chapter's end, and laying out a page moves the tops of the lines it shares).
        collectVisibleLines();
        if (!AppUtils2.isListEmpty(lines)) {
            Line last = lines.get(lines.size() - 1);
            int diff;
            if (down) {
                // Flipping down picks whichever of the first or last visible line ends lower and
                // moves it to the top (the view height less its distance from the bottom, its
                // top). Flipping up picks the one ending higher and moves it to the bottom.
                Line first = lines.get(0).getBottom() > last.getBottom() ? lines.get(0) : last;
                diff = first.getTop();
            } else {
                Line first = lines.get(0).getBottom() < last.getBottom() ? lines.get(0) : last;
                diff = -(getHeight() - first.getBottom());
            }

            // For example, with a height of 1000 and a chosen line ending at 940, flipping up
            // scrolls by -60, which puts that line's bottom at the screen's bottom.
            smoothFlipBy(diff);
        }
    }

    /**
     * TOP and BOTTOM mean the reader has reached a chapter edge whose neighbouring chapter is not
     * loaded; CENTER means neither edge.
     */
    enum EdgeState {
        TOP, CENTER, BOTTOM
    }

    /**
     * Supplied through setAutoFlipListener; while one is set, each settled scroll also posts the
     * progress runnable.
     */
    public interface AutoFlipListener {
        void onAutoFlip();
    }

    /**
     * The chapter argument is the order chapter at the bottom edge, and null otherwise.
     */
    public interface LineChangeListener {
        void onLineChanged(Line line, Chapter chapter);
    }

    public Line getFocusLine() {
        return focusLine;
    }

    public boolean isFlipSuspended() {
        return flipSuspended;
    }

    /**
     * Called when a screen advert stands in for a page: any fling stops and the list moves on one
     * screen, as a page turn would.
     */
    void advancePage() {
        // The fling is stopped first so that the flip distance is measured from a still list.
        cancelFling();
        flipPage(true);
    }

    /**
     * The visible line whose rows contain y, or null.
     */
    Line findLineAt(int y) {
        for (Line line : lines) {
            // The range is half-open, so a y equal to one line's bottom belongs to the line below
            // it.
            if (y >= line.getTop() && y < line.getBottom()) {
                return line;
            }
        }
        return null;
    }

    public boolean isAutoFlipStarted() {
        return autoFlipStarted;
    }

    /**
     * The adapter's dialogs are released; if an order line is on screen, the host is sent to that
     * chapter.
     */
    public void pauseAdapter() {
        if (adapter != null) {
            adapter.releaseDialogs();
        }
        if (null != findOrderChapter()) {
            host.showChapter(findOrderChapter().getChapterNum(), findOrderChapter().getChapterName(), 0, true, false);
        }
    }

    public void resumeAdapter() {
        if (adapter != null) {
            adapter.dismissChapterDialog();
        }
    }

    /**
     * 是否有订阅item
     */
    private boolean hasOrderLine() {
        // Line types 6 and 8 both count here, while findOrderChapter looks only for type 6.
        for (Line line : lines) {
            if (line.type == 6 || line.type == 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * 找到订阅章节
     */
    protected Chapter findOrderChapter() {
        // Returns the chapter of the first type 6 line in screen order.
        for (Line line : lines) {
            if (line.type == 6) {
                return line.getChapter();
            }
        }
        return null;
    }

    public void syncLineStates(ParaInfo paraInfo) {
        // This local list shadows the field; it keeps only the readable lines of one chapter,
        // minus types 1 and 2 and lines with no characters, so its indexes line up with ParaInfo's
        // line numbers.
        List<Line> lines = getVisibleLines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            Line l = lines.get(i);
            if (l.type == 1 || l.type == 2 || l.getCharCount() == 0) {
                lines.remove(i);
            }
        }

        int hiddenCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof ChapterListAdapter.LineView) {
                ChapterListAdapter.LineView chapterItemView = (ChapterListAdapter.LineView) childView;
                Line childLine = chapterItemView.getLine();
                int index = lines.indexOf(childLine);
                // Scanning ends at the first child that is outside the filtered list, lies past
                // the paragraph's end and is skippable.
                if (index == -1 && paraInfo != null && i > paraInfo.getEndLine() && childLine.isSkippable()) {
                    break;
                }
                // Children of types 5, 1 and 2 are counted as hidden, so i - hiddenCount gives the
                // child's position among readable lines.
                if (childLine.type == 5 || childLine.type == 1 ||
                        childLine.type == 2) {
                    hiddenCount++;
                    continue;
                }
                if (paraInfo != null && ((index >= paraInfo.getFirstLine() && index <= paraInfo.getEndLine()) || (i - hiddenCount > paraInfo.getEndLine() && paraInfo.isLastPara() && !childLine.isSkippable()))) {
                    if (host.getBookSettings().isNightMode()) {
                        childLine.theme = 6;
                    } else {
                        childLine.theme = host.getBookSettings().getTheme();
                    }
                } else {
                    childLine.theme = -1;
                }
                // Each child is invalidated so that its new theme is redrawn at once.
                childView.invalidate();
            }
        }
    }

    public void cancelFling() {
        // The reflective lookup happens once on first use. If the list has no fling runnable yet,
        // the invoke fails and the error is ignored, so calling this when nothing is flinging does
        // nothing.
        if (endFlingMethod == null) {
            resolveFlingMethod();
        }
        if (endFlingMethod != null) {
            try {
                endFlingMethod.invoke(flingRunnableField.get(this));
            } catch (Exception e) {
            }
        }
    }

    private void resolveFlingMethod() {
        if (endFlingMethod == null) {
            try {
                flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
                flingRunnableField.setAccessible(true);

                // endFling is looked up on the declared type of mFlingRunnable; any failure leaves
                // the method null, so the lookup is tried again on the next cancelFling.
                endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
                endFlingMethod.setAccessible(true);
            } catch (Exception e) {
                endFlingMethod = null;
            }
        }
    }
}
