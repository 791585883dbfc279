/*
 * Prepares an activity for swipe-back: setupLayout clears the window and decor backgrounds and
 * inflates the SwipeBackLayout, then attachActivity hands the activity to that layout. The calls
 * must come in that order, since attachActivity uses the layout that setupLayout creates.
 */
package com.tallatix.android.component.swipeback.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.component.swipeback.SwipeBackLayout;
import com.tallatix.mitaoread.R;

public class SwipeBackHelper {

    private Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void setupLayout() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with a null parent, so nothing is attached to a view tree at this step.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
    }

    public void attachActivity() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null before setupLayout has run.
        if (swipeBackLayout != null) return swipeBackLayout.findViewById(id);
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
