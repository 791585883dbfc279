/*
 * Maps gestures on a HorizontalListView to list actions: down and fling go to the list's own
 * handlers, scroll adds the distance to nextX and requests layout, and tap or long press find the
 * touched child to fire item listeners. Child i maps to adapter position leftViewIndex + 1 + i.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listView){
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent event){
        return listView.onDown(event);
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY){
        return listView.onFling(event1, event2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY){
        synchronized (listView) {
            // GestureDetector gives distanceX as previous minus current, so a finger moving left
            // makes it positive and nextX grows; the int cast drops fractions.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event){
        int i;
        i = 0;
        // Children are checked in order and the first whose screen rectangle holds the touch wins;
        // with no hit no listener fires, yet the tap is still consumed.
        while (i < listView.getChildCount()) {
            View child = listView.getChildAt(i);
            if (!isTouchInView(event, child)) {
                i += 1;
            } else {
                // Example: with leftViewIndex 3, the child at i 0 is reported as position 4 with
                // the adapter's id for 4.
                if (listView.onItemClickListener != null)
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                if (listView.onItemSelectedListener != null)
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                break;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event){
        int i = 0;
        int j = listView.getChildCount();
        while (i < j) {
            View child = listView.getChildAt(i);
            if (!isTouchInView(event, child)) {
                i += 1;
            } else {
                if (listView.onItemLongClickListener != null)
                    listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                break;
            }
        }
    }

    /**
     * Builds the child's screen rectangle from getLocationOnScreen plus its size and tests the raw
     * event coordinates, which are also screen based; Rect.contains leaves the right and bottom
     * edges out.
     */
    private boolean isTouchInView(MotionEvent event, View view){
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int i = location[0];
        int j = i + view.getWidth();
        int k = location[1];
        rect.set(i, k, j, k + view.getHeight());
        return rect.contains((int)event.getRawX(), (int)event.getRawY());
    }
}
