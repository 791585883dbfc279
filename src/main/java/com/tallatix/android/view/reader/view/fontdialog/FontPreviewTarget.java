/*
 * Glide target that puts a loaded font preview image into the font item's preview view.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import android.graphics.Bitmap;

/**
 * 字体预览图目标类
 */
class FontPreviewTarget extends com.bumptech.glide.request.target.SimpleTarget {
		final FontDialog dialog;
		final FontDialog.FontItem fontItem;

		FontPreviewTarget(FontDialog dialog, FontDialog.FontItem fontItem) {
			this.dialog = dialog;
			this.fontItem = fontItem;
		}

		@Override
		public void onResourceReady(Object resource,
				com.bumptech.glide.request.animation.GlideAnimation transition) {
			// Glide delivers an untyped resource here. It is cast to Bitmap, and the transition is
			// not used when setting it.
			this.setPreviewBitmap((Bitmap) resource, transition);
		}

		public void setPreviewBitmap(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
			fontItem.preview.setImageBitmap(resource);
		}
	}
