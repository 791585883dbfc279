/*
 * Plain view that paints the renderer's background colour and then, if present, the page view's
 * current bitmap at the top-left corner.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class ReaderCanvasView extends View {
    final BookActivity activity;

    ReaderCanvasView(BookActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The colour fill comes first, so it shows wherever the bitmap is missing or transparent.
        canvas.drawColor(this.activity.bookRenderer.bgColor);
        if (this.activity.basePageView.currentBitmap != null) {
            canvas.drawBitmap(this.activity.basePageView.currentBitmap, 0.0F, 0.0F, null);
        }

    }
}
