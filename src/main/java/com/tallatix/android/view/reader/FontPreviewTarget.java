package com.tallatix.android.view.reader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.j;

/**
 * 自定义字体预览刷新
 **/
class FontPreviewTarget extends j {
    final BookSettingFontActivity activity;
    final ImageView imageView;

    FontPreviewTarget(BookSettingFontActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Object resource, c_2 animation) {
        this.setPreviewBitmap((Bitmap) resource, animation);
    }

    public void setPreviewBitmap(Bitmap bitmap, c_2<? super Bitmap> animation) {
        this.imageView.setImageBitmap(bitmap);
    }
}
