/*
 * Glide target that puts a loaded preview bitmap into the ImageView given at construction.
 */
package com.tallatix.android.view.reader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 自定义字体预览刷新
 **/
class FontPreviewTarget extends SimpleTarget {
    final BookSettingFontActivity activity;
    final ImageView imageView;

    FontPreviewTarget(BookSettingFontActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation animation) {
        // The raw SimpleTarget receives an Object, so the cast relies on the request having been
        // loaded as a Bitmap.
        this.setPreviewBitmap((Bitmap) resource, animation);
    }

    public void setPreviewBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        this.imageView.setImageBitmap(bitmap);
    }
}
