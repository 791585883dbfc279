/*
 * Enlarges the touch area of a view by giving its container a TouchDelegate with a larger
 * rectangle; as a Runnable it can be posted to run after layout, when the hit rectangle is known.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大目标View的点击区域
 */
final class TouchAreaExpander implements Runnable {
    final View target;
    final int expansion;
    final View container;

    TouchAreaExpander(View target, int expansion, View container) {
        this.target = target;
        this.expansion = expansion;
        this.container = container;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        // getHitRect is in the parent's coordinates, so container must be the target's parent.
        // With expansion 20, a 100x40 rectangle becomes 140x80. setTouchDelegate replaces any
        // delegate already on the container.
        target.getHitRect(bounds);
        bounds.top -= expansion;
        bounds.bottom += expansion;
        bounds.left -= expansion;
        bounds.right += expansion;
        container.setTouchDelegate(new TouchDelegate(bounds, target));
    }
}
