/*
 * onMeasure and onLayout walk the visible children in the same order with the same wrap rule, so
 * the rows measured are the rows laid out; a change to one walk must be made in the other. The
 * checked id is written into SavedState on save and checked again on restore.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup whose buttons wrap onto further rows when a row is full; the checked button survives
 * a configuration change (SavedState).
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Usable row width; children are placed inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wrap when the child would pass the row's end, unless the row is still empty, so a
            // child wider than the row gets a row of its own. With 300 px rows and three 120 px
            // buttons, the third gives 240 + 120 = 360 > 300 and starts row two at y equal to the
            // first row's height.
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Width is the spec's size; height is all earlier rows plus the last row's height and the
        // vertical padding, limited by the spec through resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrap test as onMeasure, using the sizes measured there.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.checkedId = getCheckedRadioButtonId();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // NO_ID means nothing was checked, so nothing is checked again.
        if (saved.checkedId != View.NO_ID) {
            check(saved.checkedId);
        }
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int checkedId;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read in the order writeToParcel writes: the superclass state first, then the id.
            checkedId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checkedId);
        }
    }
}
