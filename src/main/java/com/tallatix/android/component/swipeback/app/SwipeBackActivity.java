package com.tallatix.android.component.swipeback.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * An activity whose page can be closed by dragging it from the left edge. Subclasses call
 * initSwipeBack() in onCreate; the content is moved into the swipe layout in onPostCreate.
 */
public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackHelper helper;

    protected void initSwipeBack() {
        helper = new SwipeBackHelper(this);
        helper.setupLayout();
        helper.getSwipeBackLayout().setSwipeBackListener(new SwipeBackCallback(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (helper != null) {
            helper.attachActivity();
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && helper != null) {
            return (T) helper.findViewById(id);
        }
        return view;
    }

    public void setSwipeBackEnable(boolean enable) {
        if (helper != null) {
            helper.getSwipeBackLayout().setEnableGesture(enable);
        }
    }
}
