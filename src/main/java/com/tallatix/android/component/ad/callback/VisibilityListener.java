/*
 * Single callback reporting that a visibility state turned on or off.
 */
package com.tallatix.android.component.ad.callback;

public interface VisibilityListener {
	void onVisibilityChanged(boolean visible);
}
