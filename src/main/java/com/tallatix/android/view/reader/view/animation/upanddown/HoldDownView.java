package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shown in place of the scroll list after a still one-second press: a still picture of the page
 * with the pressed line marked. Lifting a finger from it closes it and gives the list back.
 */
public class HoldDownView extends View {
    private final UpAndDownExpandableListView listView;
    private final Line line;
    private Bitmap snapshot;
    private final Paint markPaint = new Paint();

    private HoldDownView(Context context, UpAndDownExpandableListView listView, Line line, Bitmap snapshot) {
        super(context);
        this.listView = listView;
        this.line = line;
        this.snapshot = snapshot;
        markPaint.setColor(Color.argb(0x40, 0x33, 0x99, 0xFF));
    }

    public Line getLine() {
        return line;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (snapshot != null && !snapshot.isRecycled()) {
            canvas.drawBitmap(snapshot, 0, 0, null);
        }
        canvas.drawRect(0, line.getTop(), getWidth(), line.getBottom(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Posted, so this view is not removed from its parent while it handles the event.
            listView.post(() -> listView.dismissHoldDown());
        }
        return true;
    }

    /**
     * Frees the picture; called when the view is taken down.
     */
    void dismiss() {
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
    }

    public static class Factory {
        /**
         * Null when the list has no size yet or no text line lies under the press point.
         */
        public static HoldDownView create(Context context, UpAndDownExpandableListView listView, Point touchDown) {
            if (listView.getWidth() <= 0 || listView.getHeight() <= 0) {
                return null;
            }
            Line line = listView.findLineAt(touchDown.y);
            if (line == null || line.getWordCount() == 0) {
                return null;
            }
            Bitmap snapshot = Bitmap.createBitmap(listView.getWidth(), listView.getHeight(), Bitmap.Config.ARGB_8888);
            listView.draw(new Canvas(snapshot));
            return new HoldDownView(context, listView, line, snapshot);
        }
    }
}
