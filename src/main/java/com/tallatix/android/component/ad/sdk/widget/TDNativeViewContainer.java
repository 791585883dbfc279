/*
 * Adds nothing to FFNativeViewContainer: each of its three constructors passes its arguments to
 * the matching superclass constructor, so the view can be built in code or inflated from XML.
 */
package com.tallatix.android.component.ad.sdk.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import android.support.annotation.Nullable;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;

public class TDNativeViewContainer extends FFNativeViewContainer {
    public TDNativeViewContainer(Context context) {
        super(context);
    }

    public TDNativeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TDNativeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
