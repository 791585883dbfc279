/*
 * Fades the main activity's mask view as the sliding menu opens, dividing the open fraction by
 * slidingOffset.
 */
package com.tallatix.android.view;

import com.tallatix.android.view.customControls.slidingLayer.CustomViewAbove;

class SlideAlphaListener implements CustomViewAbove.OnScrollListener {

	final TDMainActivity activity;
	
	SlideAlphaListener(TDMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(float percentOpen) {
		// For example, percentOpen 0.4 with slidingOffset 0.8 gives alpha 0.5.
		float alphaRatio = percentOpen / activity.slidingOffset;
		activity.maskView.setAlpha(alphaRatio);
	}

}
