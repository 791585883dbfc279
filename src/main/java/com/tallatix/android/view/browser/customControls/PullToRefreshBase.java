/*
 * Vertical LinearLayout that places a LoadingLayout header above a content view supplied by a
 * subclass, and lets the user drag the content down to reveal the header and start a refresh.
 * Negative top padding hides the header, and a pull scrolls the whole layout to a negative Y.
 * onInterceptTouchEvent decides when a downward drag begins. onTouchEvent then follows it through
 * onPull, which switches between the reset and pull-to-refresh states, and on release it either
 * enters refreshing and calls the listener or animates back to zero. Animated moves run through
 * ScrollRunnable on one Handler, with at most one running at a time.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.mitaoread.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static final int MODE_PULL_FROM_START = 0x1;
	public static final int MODE_BOTH = 0x3;

	/**
	 * Finger travel is divided by this, so the layout moves half as far as the finger: a 300-pixel
	 * pull scrolls 150 pixels.
	 */
	private static final float DRAG_FACTOR = 2.0f;
	/**
	 * RESET covers idle and pulls within the header height, PULL_TO_REFRESH is a pull past the
	 * header, REFRESHING follows a drag release, and MANUAL_REFRESHING follows startRefreshing;
	 * isRefreshing treats the last two alike.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_MANUAL_REFRESHING = 3;

	protected T contentView;
	protected LoadingLayout header;

	private BrowserControlListener listener;

	private float initialX;
	private float initialY;

	/**
	 * Animation currently driving the scroll; smoothScrollTo stops it before starting another, so
	 * two animations never compete for the scroll position.
	 */
	private PullToRefreshBase<T>.ScrollRunnable scroller;
	/**
	 * Set by onInterceptTouchEvent once a downward drag passes the slop; while true, move events
	 * go to onPull and the release decides whether to refresh.
	 */
	boolean isBeingDragged = false;
	private int headerHeight;

	int state = STATE_RESET;

	private int mode = MODE_PULL_FROM_START;
	/**
	 * Direction of the current pull, copied from mode in init for single-direction modes and
	 * chosen at drag start or in startRefreshing for MODE_BOTH; setRefreshingState scrolls to the
	 * negative header height only when this equals MODE_PULL_FROM_START.
	 */
	private int scrollMode;
	private int touchSlop;

	private boolean pullEnabled = true;
	private boolean touchEnabled = true;
	private final Handler handler = new Handler();
	/**
	 * Latest finger Y during a drag; onPull measures the pull as initialY minus this value.
	 */
	private float lastY;
	private boolean scrollLocked = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Stores mode before init runs, so the header and padding are built for it.
	 */
	public PullToRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final T getContentView() {
		return contentView;
	}

	public final boolean isTouchEnabled() {
		return touchEnabled;
	}

	public final boolean isPullEnabled() {
		return pullEnabled;
	}

	public final void setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING || state == STATE_MANUAL_REFRESHING;
	}

	public void setLastUpdatedLabel(String text) {
		if (text != null) {
			header.setLastUpdatedLabel(text);
		}
	}

	public void setScrollLocked(boolean scrollLocked) {
		this.scrollLocked = scrollLocked;
	}

	/**
	 * Starts a refresh from code: the header is scrolled into view and the state ends as
	 * MANUAL_REFRESHING, overwriting the REFRESHING set by setRefreshingState. It calls
	 * onRefreshStart, not onRefresh, returns at once if a refresh is already running, and needs
	 * the listener to be set first.
	 */
	public final void startRefreshing() {
		if (isRefreshing()) {
			return;
		}

		scrollMode = MODE_PULL_FROM_START;

		setRefreshingState(true);
		state = STATE_MANUAL_REFRESHING;
		listener.onRefreshStart();
	}

	public final void resetIfNeeded() {
		if (state != STATE_RESET) {
			resetState();
		}
	}

	public final void setOnRefreshListener(
			BrowserControlListener listener) {
		this.listener = listener;
	}

	public final void setTouchEnabled(boolean enabelTouch) {
		this.touchEnabled = enabelTouch;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		if (header != null) {
			header.setRefreshingLabel(refreshingLabel);
		}
	}

	public void setPullLabel(String pullLabel) {
		if (header != null) {
			header.setPullLabel(pullLabel);
		}
	}

	public void setReleaseLabel(String releaseLabel) {
		if (header != null) {
			header.setReleaseLabel(releaseLabel);
		}
	}

	/**
	 * Returns to idle by clearing the drag flag, resetting the header and animating the scroll
	 * back to zero. If that throws AndroidRuntimeException, a ResetRunnable built with this view
	 * is posted to the view's queue instead; a failure to post is only printed.
	 */
	protected void resetState() {

		try {
			state = STATE_RESET;
			isBeingDragged = false;
			if (header != null) {
				header.reset();
			}
			smoothScrollTo(0);
		} catch (AndroidRuntimeException e) {
			try {
				post(new ResetRunnable(this));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * Enters REFRESHING and shows the header's refreshing look. With doScroll the layout animates
	 * so that exactly the header shows: to -headerHeight when pulling from the start (-120 for a
	 * 120-pixel header), otherwise to +headerHeight.
	 */
	protected void setRefreshingState(boolean doScroll) {
		state = STATE_REFRESHING;
		if (header != null) {
			header.showRefreshing();
		}
		if (doScroll) {
			smoothScrollTo(scrollMode == MODE_PULL_FROM_START ? -headerHeight
					: headerHeight);
		}
	}

	protected final void setScrollPosition(int y) {
		scrollTo(0, y);
	}

	/**
	 * Cancels any running animation first, then starts a new ScrollRunnable from the current
	 * scroll Y only if it differs from the target; when the view is already at y, nothing is
	 * posted.
	 */
	private final void smoothScrollTo(int y) {

		if (null != scroller) {
			scroller.stop();
		}

		if (getScrollY() != y) {
			scroller = new ScrollRunnable(handler, getScrollY(), y);
			handler.post(scroller);
		}
	}

	/**
	 * Handles touches after a drag has been intercepted, or when no child took the down event.
	 * While refreshing with pull enabled every event is swallowed, and a down event on a screen
	 * edge is refused.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;
		if (touchEnabled) {

			if (isRefreshing() && pullEnabled) {
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& event.getEdgeFlags() != 0) {
				return false;
			}

			switch (event.getAction()) {
			// A down event arrives here when no child consumed it; recording the start Y lets
			// onPull measure the pull from that point.
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					listener.onRefreshStart();
					lastY = initialY = event.getY();
					handled = true;
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {

				// A release past the header (PULL_TO_REFRESH) starts a refresh and calls
				// onRefresh; a shorter pull animates back to zero and resets. Nothing happens
				// unless a drag is in progress.
				if (isBeingDragged) {
					isBeingDragged = false;
					if (state == STATE_PULL_TO_REFRESH && listener != null) {
						setRefreshingState(true);
						listener.onRefresh();
					} else {
						smoothScrollTo(0);
						state = STATE_RESET;
					}
					handled = true;
				}

				break;
			}

			// Each move updates lastY before onPull recomputes the scroll from it.
			case MotionEvent.ACTION_MOVE: {
				if (isBeingDragged) {
					lastY = event.getY();
					onPull();
					handled = true;
				}
				break;
			}
			}
		}
		return handled;
	}

	/**
	 * Decides whether to take the gesture away from the content view. Returning true for a move
	 * hands that event and later ones to onTouchEvent; up or cancel always ends the drag and
	 * returns false.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean intercept = false;

		if (!touchEnabled) {
			return false;
		} else if (isRefreshing() && pullEnabled) {
			return true;
		} else {

			int action = ev.getAction();
			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP) {
				isBeingDragged = false;
				return false;
			}

			// Once a drag has started, move events skip this block and intercept stays true.
			if (action == MotionEvent.ACTION_DOWN || !isBeingDragged) {

				switch (action) {
				case MotionEvent.ACTION_MOVE: {
					if (isReadyForPull()) {
						final float y = ev.getY(), x = ev.getX();
						final float diff, oppositeDiff, absDiff;

						diff = y - lastY;

						absDiff = Math.abs(diff);
						oppositeDiff = Math.abs(x - initialX);

						// A drag begins only when the vertical travel since lastY exceeds both the
						// touch slop and the horizontal travel since initialX, points downward,
						// and the content can pull from the start. Example: slop 8, down at
						// (50,100), move to (53,115): diff 15 exceeds 8 and 3, so the drag starts
						// and lastY becomes 115.
						if (absDiff > touchSlop && absDiff > oppositeDiff) {
							if (mode == MODE_PULL_FROM_START
									|| mode == MODE_BOTH) {
								if (diff >= 0.0001f && isReadyForPullStart()) {
									lastY = y;
									isBeingDragged = true;
									if (mode == MODE_BOTH) {
										scrollMode = MODE_PULL_FROM_START;
									}
								}
							}
						}
					}
					break;
				}

				// Records where the gesture started; initialY stays fixed for the whole drag while
				// lastY moves.
				case MotionEvent.ACTION_DOWN: {
					if (isReadyForPull()) {
						lastY = initialY = ev.getY();
						initialX = ev.getX();
						isBeingDragged = false;
						listener.onRefreshStart();
					}
					break;
				}
				}
			}

			intercept = isBeingDragged;
		}
		return intercept;
	}

	/**
	 * Zero height with weight 1 gives the content all the height left after the header.
	 */
	protected void addContentView(Context context, T contentView) {
		addView(contentView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	protected final int getScrollMode() {
		return scrollMode;
	}

	protected final LoadingLayout getHeader() {
		return header;
	}

	protected final int getHeaderHeight() {
		return headerHeight;
	}

	protected final int getMode() {
		return mode;
	}

	/**
	 * Builds the view in a fixed order: read the mode, create and add the content view, add the
	 * header at index 0 and measure it, apply the styled attributes, then hide the header with
	 * padding. headerHeight must be measured before the padding is set and before any pull.
	 * Exceptions are logged and swallowed, so later steps are skipped and their fields keep their
	 * defaults.
	 */
	private void init(Context context, AttributeSet attrs) {
		try {
			setOrientation(LinearLayout.VERTICAL);

			touchSlop = ViewConfiguration.getTouchSlop();

			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.ar);

			if (a.hasValue(3)) {
				mode = a.getInteger(3, MODE_PULL_FROM_START);
			}

			contentView = createContentView(context, attrs);
			addContentView(context, contentView);

			String pullLabel = context
					.getString(R.string.pull_to_refresh_pull_label);
			String refreshingLabel = context
					.getString(R.string.pull_to_refresh_refreshing_label);
			String releaseLabel = context
					.getString(R.string.pull_to_refresh_release_label);
			// Loading View Layout
			if (mode == MODE_PULL_FROM_START || mode == MODE_BOTH) {
				header = new LoadingLayout(context, 1,
						releaseLabel, pullLabel, refreshingLabel);
				addView(header, 0, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// The header has not been laid out yet, so it is measured by hand to get the
				// natural height stored in headerHeight.
				measureHeader(header);
				headerHeight = header.getMeasuredHeight();
			}

			// Text color of the header, if one is set
			if (a.hasValue(2)) {
				int tta = a.getColor(2, Color.BLACK);

				if (header != null) {
					header.setColor(tta);
				}
			}

			// Background of the whole view, if one is set
			if (a.hasValue(1)) {
				setBackgroundResource(a.getResourceId(1, -1));
			}
			// If the value for Content Background has been set, utilise it
			if (a.hasValue(0)) {
				contentView.setBackgroundResource(a.getResourceId(0, -1));
			}

			// The TypedArray must be recycled after its last read.
			a.recycle();

			// Hide the header (and the bottom edge in both-ways mode) behind negative padding
			switch (mode) {
			case MODE_BOTH:
				setPadding(0, -headerHeight, 0, -headerHeight);
				break;
			case MODE_PULL_FROM_START:
			default:
				setPadding(0, -headerHeight, 0, 0);
				break;
			}

			// A single-direction mode fixes the scroll direction
			if (mode != MODE_BOTH) {
				scrollMode = mode;
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Measures a view outside a layout pass. The width spec is built from a zero parent spec; the
	 * height is exact when the layout params give a positive height, otherwise unspecified so the
	 * view reports its wrapped height.
	 */
	private void measureHeader(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int heightMeasureSpec;
		if (lpHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		v.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Moves the layout to follow the finger and switches the header state at the header-height
	 * threshold; upward movement is clamped to zero. Example with headerHeight 120: initialY 100
	 * and lastY 400 give round(-300 / 2) = -150, and 150 > 120, so RESET becomes PULL_TO_REFRESH
	 * with the release look; back at lastY 300 the value is -100, so the state returns to RESET.
	 * Returns false only when the scroll did not change and no state switched.
	 */
	private boolean onPull() {
		boolean handled = true;

		final int oldScrollValue = getScrollY();

		int currentScrollDistance = Math.round(Math.min(initialY - lastY, 0)
				/ DRAG_FACTOR);

		setScrollPosition(currentScrollDistance);

		if (currentScrollDistance != 0) {
			// pulled past the header: release to refresh
			if (state == STATE_RESET && headerHeight < Math.abs(currentScrollDistance)) {
				state = STATE_PULL_TO_REFRESH;
				if (scrollMode == MODE_PULL_FROM_START) {
					header.showReleaseState();
				}
				return handled;
			}
			// back within the header: pull state again
			if (state == STATE_PULL_TO_REFRESH && headerHeight >= Math.abs(currentScrollDistance)) {
				state = STATE_RESET;
				if (scrollMode == MODE_PULL_FROM_START) {
					header.showPullState();
				}
				return handled;
			}
		}

		if (oldScrollValue == currentScrollDistance) {
			handled = false;
		}

		return handled;
	}

	/**
	 * In MODE_BOTH either end qualifies; any mode value other than the two constants yields false,
	 * so no pull can start.
	 */
	private boolean isReadyForPull() {
		boolean r = false;
		switch (mode) {
		case MODE_PULL_FROM_START:
			r = isReadyForPullStart();
			break;
		case MODE_BOTH:
			r = isReadyForPullEnd() || isReadyForPullStart();
			break;
		}
		return r;
	}

	protected abstract T createContentView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/**
	 * The long-click setting is forwarded to the content view instead of this layout.
	 */
	@Override
	public void setLongClickable(boolean longClickable) {
		getContentView().setLongClickable(longClickable);
	}

	/**
	 * Eases the scroll from one Y to another over ANIMATION_DURATION milliseconds, reposting
	 * itself on the given handler every FRAME_DELAY_MS.
	 */
	private final class ScrollRunnable implements Runnable {
		static final int ANIMATION_DURATION = 190;
		static final int FRAME_DELAY_MS = 16;
		private final int from;
		private final int to;
		private final Handler handler;
		private final Interpolator interpolator;

		private boolean running = true;
		private long startTime = -1;
		private int lastPosition = -1;

		public ScrollRunnable(Handler handler, int fromPosition, int toPosition) {
			this.handler = handler;
			this.from = fromPosition;
			this.to = toPosition;
			this.interpolator = new AccelerateDecelerateInterpolator();
		}

		@Override
		public void run() {
			// The first run only records the start time; movement begins on the next frame.
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Elapsed time is mapped to 0..1000 and clamped. Example: from 0 to -120, after 95
				// ms this gives 500, the interpolator returns 0.5, deltaY = round(120 * 0.5) = 60,
				// and the position is -60; at 190 ms or later it is exactly -120.
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime))
						/ ANIMATION_DURATION;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math
						.round((from - to)
								* interpolator.getInterpolation(normalizedTime / 1000f));
				lastPosition = from - deltaY;
				setScrollPosition(lastPosition);

			}

			// Reposting stops once the target is reached or stop() has been called.
			if (running && to != lastPosition) {
				handler.postDelayed(this, FRAME_DELAY_MS);
			}
		}

		/**
		 * Removes any pending frame and clears running so that no further frame is posted.
		 */
		public void stop() {
			running = false;
			handler.removeCallbacks(this);
		}
	}
}
