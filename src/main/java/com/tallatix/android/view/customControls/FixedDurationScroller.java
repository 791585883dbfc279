/*
 * A Scroller whose scrolls always last duration milliseconds, 800 here, whichever startScroll
 * overload is called.
 */
package com.tallatix.android.view.customControls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

	/**
	 * No setter or assignment exists in this class, so every scroll runs 800 ms.
	 */
	private int duration = 800;

	public FixedDurationScroller(Context context) {
		super(context);
	}

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@SuppressLint("NewApi")
	public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	// The requested duration is ignored; the fixed duration is always used.
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * Without this override the four-argument call would use the Scroller default duration; it is
	 * routed to the same fixed value.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

}
