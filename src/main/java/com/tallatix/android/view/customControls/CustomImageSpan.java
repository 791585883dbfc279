/*
 * Lets an ImageSpan sit centred on its line; draw places the drawable itself only for ALIGN_CENTER
 * and otherwise leaves drawing to ImageSpan.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan with one more alignment: ALIGN_CENTER (-100) centres the image on the text line;
 * other values behave as ImageSpan's.
 */
public class CustomImageSpan extends ImageSpan {

    public static final int ALIGN_CENTER = -100;

    private final int alignment;

    public CustomImageSpan(Drawable drawable, int verticalAlignment) {
        // ImageSpan has no centre mode of its own, so it is given ALIGN_BOTTOM and sizes the span
        // as it would for that value.
        super(drawable, verticalAlignment == ALIGN_CENTER ? ALIGN_BOTTOM : verticalAlignment);
        this.alignment = verticalAlignment;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (alignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline and (descent + ascent) / 2 is the text's middle above it; with ascent
        // -28, descent 8 and a 40 px drawable, transY = y - 10 - 20, so the image spans y - 30 to
        // y + 10.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
