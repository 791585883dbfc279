package com.tallatix.android.view.reader.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 阅读页绘制元素的基类
 */

public abstract class ReaderElement {

    /**
     * 文字的element
     */
    public static final int TYPE_TEXT = 0;
    /**
     * 线性的element
     */
    public static final int TYPE_LINE = 1;
    /**
     * 图片的element
     */
    public static final int TYPE_IMAGE = 2;
    /**
     * 按钮的element
     */
    public static final int TYPE_BUTTON = 3;
    /**
     * 广告的element
     */
    public static final int TYPE_ADVERT = 4;

    /**
     * Stored position; CharElement draws at x plus offsets and y plus offsetY.
     */
    private float x;
    private float y;
    private float offsetX;
    private float offsetY;
    /**
     * Defaults to "" but subclasses may set null (CharElement.clearText does), so callers of
     * getText must handle null.
     */
    private String text = "";

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 无状态
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 按下状态
     */
    public static final int STATE_PRESSED = 1;
    /**
     * 选中状态
     */
    public static final int STATE_SELECTED = 2;

    /**
     * 无类型
     */
    public static final int TYPE_NONE = -1;

    /**
     * state of the element, default value is {@value TYPE_NONE}.
     */
    private int state = TYPE_NONE;

    /**
     * Position and offsets start at zero, and the state starts at TYPE_NONE.
     */
    public ReaderElement() {
    }

    /**
     * 得到x坐标
     */
    public float getX() {
        return x;
    }

    /**
     * 设置x坐标
     *
     * @param x
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * 得到y坐标
     */
    public float getY() {
        return y;
    }

    /**
     * 设置y坐标
     *
     * @param y
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * 设置text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 返回text
     *
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * 清除text
     */
    public abstract void clearText();


    /**
     * set the state of this element
     *
     * @param state
     * @see #STATE_NORMAL
     */
    public void setState(int state) {
        // Any int is accepted. The default, TYPE_NONE (-1), matches none of the STATE_ constants,
        // so a new element is neither normal, pressed nor selected.
        this.state = state;
    }

    /**
     * get the state of this element
     *
     * @return
     * @see #STATE_NORMAL
     */
    public int getState() {
        return state;
    }

    /**
     * get the type
     *
     * @return
     */
    public abstract int getType();

    /**
     * draw it
     *
     * @param canvas a frame buffer for bitmap
     * @param paint  the paint for drawing
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * draw it
     *
     * @param canvas a frame buffer for bitmap
     * @param paint  the paint for drawing
     * @param offsetX  绘制时的x偏移量
     * @param offsetY  绘制时的y偏移量
     */
    public abstract void draw(Canvas canvas, Paint paint, float offsetX, float offsetY);

    /**
     * 处理touch event
     *
     * @return
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * copy构成
     *
     * @return
     */
    public abstract ReaderElement copy();

    /**
     * 包含text
     *
     * @return
     */
    public abstract boolean hasText();

    /**
     * 释放
     */
    public abstract void recycle();


}
