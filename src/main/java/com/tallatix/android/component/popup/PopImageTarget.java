/*
 * Glide target that receives the loaded bitmap and shows it in the popup image view as a
 * rounded-corner drawable.
 */
package com.tallatix.android.component.popup;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.tallatix.mitaoread.R;

class PopImageTarget extends com.bumptech.glide.request.target.SimpleTarget {

	final PopMessagePopup outerPopup;
	final ImageView imageView;

	PopImageTarget(PopMessagePopup popup, ImageView imageView) {
		outerPopup = popup;
		this.imageView = imageView;
	}

	@Override
	public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
		// The cast to Bitmap holds because PopMessagePopup requests the image with asBitmap().
		showRoundedBitmap((Bitmap) resource, glideAnimation);
	}

	public void showRoundedBitmap(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
		RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(outerPopup.getMContext().getResources(), bitmap);
		// The radius comes from the pop_message_radius dimension, converted to whole pixels.
		roundedBitmapDrawable.setCornerRadius(outerPopup.getMContext().getResources().getDimensionPixelOffset(R.dimen.pop_message_radius));
		// Replaces the CENTER_INSIDE used for the placeholder, stretching the bitmap to the size
		// applySizeStyle set.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(roundedBitmapDrawable);
	}
}
