/*
 * Draws one character at the element's x and y plus its vertical offset. The text size delta, the
 * bold flag and a non-empty text field each change how it is painted. Both draw methods share the
 * same rules, and the second also adds the offsets passed in. copy duplicates the character and
 * its flags into a new element, and isShown treats a non-empty text field as forcing the character
 * visible.
 */
package com.tallatix.android.view.reader.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * 字符的element
 */

public class CharElement extends ReaderElement {

    private char character;
    private float textSizeDelta;
    private boolean bold = false;
    private boolean forceShow = false;
    private boolean highlight = false;

    /**
     * 设置TextSizeDelta
     */
    public void setTextSizeDelta(float textSizeDelta) {
        this.textSizeDelta = textSizeDelta;
    }

    /**
     * 得到TextSizeDelta
     */
    public float getTextSizeDelta() {
        return textSizeDelta;
    }

    /**
     * Always reports zero width, whatever the paint.
     */
    public int measure(Paint paint) {
        return 0;
    }

    public void setCharacter(char character) {
        this.character = character;
    }

    public char getCharacter() {
        return character;
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    public void draw(Canvas canvas, Paint paint) {
        // A copy of the paint is made only when something must change, so the caller's shared
        // paint is never changed by this element.
        Paint drawPaint = 0.0F != this.textSizeDelta || this.bold || this.hasText() ? new Paint(paint) : paint;
        if (0.0F != this.textSizeDelta) {
            // The delta is added to the base size, e.g. 40 + (-4) draws at 36.
            drawPaint.setTextSize(paint.getTextSize() + this.textSizeDelta);
        }

        if (this.bold) {
            drawPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
        }

        if (this.hasText()) {
            // A non-empty text field recolours the character to a fixed colour.
            drawPaint.setColor(-8947849);
        }

        canvas.drawText("" + this.character, this.getX(), this.getY() + this.getOffsetY(), drawPaint);
    }

    public void draw(Canvas canvas, Paint paint, float offsetX, float offsetY) {
        Paint drawPaint = 0.0F == this.textSizeDelta && !this.bold && !this.hasText() ? paint : new Paint(paint);
        if (0.0F != this.textSizeDelta) {
            drawPaint.setTextSize(paint.getTextSize() + this.textSizeDelta);
        }

        if (this.bold) {
            drawPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
        }

        if (this.hasText()) {
            drawPaint.setColor(-8947849);
        }

        // The passed offsets are added on top of the stored position and offsetY.
        canvas.drawText("" + this.character, this.getX() + offsetX, this.getY() + this.getOffsetY() + offsetY, drawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public ReaderElement copy() {
        // Carries character, size delta, state, flags, offsetY and text; x, y and offsetX keep the
        // new element's defaults.
        CharElement ce = new CharElement();
        ce.setCharacter(this.character);
        ce.setTextSizeDelta(this.textSizeDelta);
        ce.setState(this.getState());
        ce.setBold(this.bold);
        ce.setForceShow(this.forceShow);
        ce.setHighlight(this.highlight);
        ce.setOffsetY(this.getOffsetY());
        ce.setText(this.getText());
        return ce;
    }

    @Override
    public boolean hasText() {
        String text = this.getText();
        return text != null && text.length() > 0;
    }

    public void clearText() {
        this.setText(null);
    }

    public void recycle() {
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    /**
     * Visible whenever the text field is non-empty; otherwise only when forceShow is set.
     */
    public boolean isShown() {
        String text = this.getText();
        if (text == null || text.length() <= 0) {
            return this.forceShow;
        } else {
            return true;
        }
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isHighlight() {
        return this.highlight;
    }
}
