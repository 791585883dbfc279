package com.tallatix.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Advert links of the form "package/deep-link".
 */
public class LinkUtils {

    /** The link names an installed app before its first '/'. */
    public static boolean isAppLink(Context context, String link) {
        int end = link == null ? -1 : link.indexOf('/');
        if (end <= 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(link.substring(0, end), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
