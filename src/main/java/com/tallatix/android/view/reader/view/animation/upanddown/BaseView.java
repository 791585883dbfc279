package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row of the scroll reader that shows one Line: the list reads the line back to know which
 * chapter and offset are on screen.
 */
public class BaseView extends FrameLayout {
    protected Line line;

    public BaseView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void bindLine(Line line) {
        this.line = line;
        invalidate();
    }

    public Line getLine() {
        return line;
    }
}
