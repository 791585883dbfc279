/*
 * Enlarges a view's tappable area by a fixed pixel offset on every side, by installing a
 * TouchDelegate on the given parent. It is meant to be posted so that it runs after layout.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchDelegateRunnable implements Runnable {
    final View view;
    final int    offset;
    final View parent;

    TouchDelegateRunnable(View view,  int offset,final View parent) {
        this.view = view;
        this.offset = offset;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        view.getHitRect(rect);
        // Each edge moves outward by offset pixels. For example, hit rect (10, 10, 50, 50) with
        // offset 20 becomes (-10, -10, 70, 70).
        rect.top -= offset;
        rect.bottom += offset;
        rect.left -= offset;
        rect.right += offset;
        parent.setTouchDelegate(new TouchDelegate(rect, view));

    }
}
