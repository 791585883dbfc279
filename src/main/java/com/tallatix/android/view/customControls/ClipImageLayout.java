package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * Avatar crop screen body: the zoomable image under a dimmed overlay with a round hole.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView zoomImageView;
    private final ClipImageBorderView borderView;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, params);
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        zoomImageView.horizontalPadding = padding;
        borderView.setHorizontalPadding(padding);
    }

    public void setBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

    /** Whether the image was moved or zoomed since it was set. */
    public boolean isModified() {
        return zoomImageView.modified;
    }

    public Bitmap clip() {
        return zoomImageView.clip();
    }

    /** Drops the image once the clip is saved; callable from any thread. */
    public void release() {
        post(() -> zoomImageView.setImageBitmap(null));
    }
}
