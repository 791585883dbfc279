/*
 * Holds one string drawn with a single drawText call at the element's position, and can enlarge,
 * shrink or bold each segment on its own. draw derives a private Paint only when a size delta or
 * bold is set. copy duplicates the segment's own fields plus the state and offsets inherited from
 * ReaderElement.
 */
package com.tallatix.android.view.reader.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * A run of Latin letters laid out as one word.
 */
public class TextSegment extends ReaderElement {

    private String segmentText = "";
    private String style = "";
    /**
     * Added to the caller's text size when drawing; 0 keeps the caller's size.
     */
    private float textSizeDelta;
    private boolean bold = false;
    private boolean shown = false;

    @Override
    public void setText(String text) {
        this.segmentText = text;
    }

    @Override
    public String getText() {
        return segmentText;
    }

    public String getSegmentText() {
        return segmentText;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public void setTextSizeDelta(float textSizeDelta) {
        this.textSizeDelta = textSizeDelta;
    }

    public float getTextSizeDelta() {
        return textSizeDelta;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void clearText() {
        segmentText = "";
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        draw(canvas, paint, 0, 0);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float offsetX, float offsetY) {
        if (segmentText == null) {
            return;
        }
        // Copying the paint only when needed leaves the caller's paint unchanged for the elements
        // drawn after this one, and avoids an allocation in the common case.
        Paint drawPaint = 0.0F == textSizeDelta && !bold ? paint : new Paint(paint);
        if (0.0F != textSizeDelta) {
            // Example: a paint of size 40 with a delta of -6 draws at size 34.
            drawPaint.setTextSize(paint.getTextSize() + textSizeDelta);
        }
        if (bold) {
            drawPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        }
        // The baseline is the sum of the element's y, its own vertical offset and the caller's
        // offset.
        canvas.drawText(segmentText, getX() + offsetX, getY() + getOffsetY() + offsetY, drawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to whatever handles it after this element.
        return false;
    }

    @Override
    public ReaderElement copy() {
        TextSegment copy = new TextSegment();
        copy.setText(segmentText);
        copy.setStyle(style);
        copy.setTextSizeDelta(textSizeDelta);
        copy.setBold(bold);
        copy.setShown(shown);
        copy.setState(getState());
        copy.setOffsetX(getOffsetX());
        copy.setOffsetY(getOffsetY());
        return copy;
    }

    @Override
    public boolean hasText() {
        // clearText leaves an empty string, which counts here as no text.
        return segmentText != null && segmentText.length() > 0;
    }

    @Override
    public void recycle() {
    }
}
