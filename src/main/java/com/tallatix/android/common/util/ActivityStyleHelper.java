package com.tallatix.android.common.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.tallatix.mitaoread.R;

/**
 * Status bar looks of the app's screens.
 */
public class ActivityStyleHelper {

    /** The splash screen: no status bar. */
    public static void applyStyle(Activity activity) {
        AppUtils2.setFullScreen(activity, false);
    }

    /** The default bar: white with dark icons. */
    public static void setStatusBarColor(Activity activity) {
        StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.comm_white));
    }

    /** Light icons, for a bar over a dark or image background. */
    public static void setLightStatusBar(Activity activity) {
        StatusBarUtil.setStatusBarDarkIcon(activity, false);
    }

    /** Dark icons, for a bar over a light background. */
    public static void setDarkStatusBar(Activity activity) {
        StatusBarUtil.setStatusBarDarkIcon(activity, true);
    }
}
