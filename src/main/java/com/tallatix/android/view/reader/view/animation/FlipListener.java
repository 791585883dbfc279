package com.tallatix.android.view.reader.view.animation;

/**
 * Told by a page animation how a flip ended.
 */
public interface FlipListener {
	/**
	 * The flip animation has settled: true when the page turned, false when it fell back.
	 */
	void onPageSwap(boolean forward);

	/**
	 * The animation no longer runs (settled or aborted).
	 */
	void onAnimStop();

	/**
	 * Called last, after onPageSwap and onAnimStop, for the final redraw.
	 */
	void onAnimEnd();
}
