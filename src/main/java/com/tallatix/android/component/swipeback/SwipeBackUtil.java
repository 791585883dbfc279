package com.tallatix.android.component.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

/**
 * Makes an activity's window translucent before it is dragged, so the page beneath shows through
 * while the swipe-back gesture moves the content.
 */
public class SwipeBackUtil {

    private SwipeBackUtil() {
    }

    public static void prepareForSwipe(Activity activity) {
        try {
            Class<?> translucentConversionListener = null;
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListener = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListener, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Throwable t) {
            // The hidden platform call is absent on this device: the page is dragged opaque.
        }
    }
}
