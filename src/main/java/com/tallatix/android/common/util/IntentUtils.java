/*
 * Reports whether any installed activity can handle an intent, asking the package manager of the
 * application held in ApplicationData.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.tallatix.android.common.application.ApplicationData;

/**
 * Intent checks.
 */
public class IntentUtils {

    /** Some installed app can handle the intent. */
    public static boolean isIntentAvailable(Intent intent) {
        PackageManager pm = ApplicationData.instance.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category.
        return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
