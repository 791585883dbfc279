package com.tallatix.android.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks before a web page's file download.
 */
public class DownloadUtils {

    /**
     * The app may write to external storage. Without the permission it is asked for and false is
     * returned; the page's download link can be tapped again once it is granted.
     */
    public static boolean checkStoragePermission(Activity activity, String url) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }
}
