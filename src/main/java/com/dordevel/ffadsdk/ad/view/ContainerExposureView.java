/*
 * Tracks exposure of another ViewGroup instead of itself. It takes a zero-by-zero layout and
 * returns the container from getTrackedView, so the visibility checks measure the container while
 * this view only supplies attach and focus events.
 */
package com.dordevel.ffadsdk.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ViewConstructor")
public class ContainerExposureView extends VisibilityTrackingView  {
    private ViewGroup container;

    public ContainerExposureView(Context context, ViewGroup  container) {
        super(context);

        this.container = container;
        LayoutParams params = new LayoutParams(0,0);

        this.setLayoutParams(params);

    }


    @Override
    protected View getTrackedView() {
        return this.container;
    }
}
