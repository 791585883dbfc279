package com.dordevel.ffadsdk.Common.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * The text size (sp) that draws at the given dp size whatever the user's font scale.
     */
    public static float scaledTextSize(Context context, float dp) {
        return dp2px(context, dp) / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
