/*
 * A root view type that the native-ad bind calls accept; it adds nothing to the imported
 * NativeAdContainer and only forwards the three standard view constructors.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class FFNativeViewContainer extends NativeAdContainer {


    public FFNativeViewContainer(Context context) {
        super(context);
    }

    public FFNativeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FFNativeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
