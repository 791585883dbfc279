package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.common.events.ActivityStack;

/**
 * Bookkeeping when a screen goes away.
 */
public class ActivityUtils {

    /** Drops the finished screen from the app's screen stack. */
    public static void cleanUpActivity(Activity activity) {
        ActivityStack.getInstance().finishActivity(activity);
    }

    public static void onActivityDestroyed(Activity activity) {
        cleanUpActivity(activity);
    }
}
