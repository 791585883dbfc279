/*
 * Gathers app-wide static helpers: restarting the app through its own launch intent, and building
 * a version string from two string resources around a fixed version number. The rest are static
 * methods that each pass their arguments unchanged to AppUtils2, so either class name can be
 * called. Methods that need a context take it from ApplicationData.instance rather than from a
 * parameter.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.mitaoread.R;

import java.util.List;

public class AppUtils {

    // 重启APP（可选择是否杀死进程）
    public static void restartApp() {
        restartApp(false);
    }

    public static void restartApp(boolean isKillProcess) {
        PackageManager pm = ApplicationData.instance.getPackageManager();
        // The launch intent is looked up for the application's own package name. If the package
        // has no launcher entry the intent is null, and the whole restart is skipped, including
        // any process kill.
        Intent intent = pm.getLaunchIntentForPackage(ApplicationData.instance.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ApplicationData.instance.startActivity(intent);
            // 杀死进程
            if (isKillProcess) {
                // The kill runs only after startActivity has been called, and System.exit(0) then
                // ends the JVM with status 0.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    public static String getFullVersion() {
        try {
            String version = getVersionName();
            if (version != null) {
                // The result has the form platformNo + "." + version + "." + channelsNo. Any
                // exception, such as a missing string resource, yields an empty string instead of
                // propagating.
                return AppUtils2.getString(R.string.platformNo) + "." + version + "." + AppUtils2.getString(R.string.channelsNo);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static String getVersionName() {
        return "5.75";
    }

    // The members below are the same helpers as in AppUtils2; some callers name this class.

    public static String getFullVersionName() {
        return AppUtils2.getFullVersionName();
    }

    public static String getString(int resId) {
        return AppUtils2.getString(resId);
    }

    public static void showToast(String message, boolean longDuration) {
        AppUtils2.showToast(message, longDuration);
    }

    public static int dpToPx(float dp) {
        return AppUtils2.dpToPx(dp);
    }

    public static NetworkInfo getNetworkInfo() {
        return AppUtils2.getNetworkInfo();
    }

    public static String getServerAddress() {
        return AppUtils2.getServerAddress();
    }

    public static String toAbsoluteUrl(String url) {
        return AppUtils2.toAbsoluteUrl(url);
    }

    public static boolean isListEmpty(List<?> list) {
        return AppUtils2.isListEmpty(list);
    }

    public static Bitmap decodeFileBitmap(String path) {
        return AppUtils2.decodeFileBitmap(path);
    }

    /**
     * Delegates under a different name: this maps to AppUtils2.showLoading, and
     * dismissProgressDialog below maps to AppUtils2.dismissLoading.
     */
    public static void showProgressDialogDefault(Context context, String message) {
        AppUtils2.showLoading(context, message);
    }

    public static void dismissProgressDialog() {
        AppUtils2.dismissLoading();
    }

    public static void logWithTag(String tag, String message) {
        AppUtils2.log(tag, message);
    }

    /**
     * 包名类型为“com.tallatix.mitaoread”
     */
    public static String getPackageName() {
        // Returns a fixed string, not the package name from the application context that
        // restartApp uses.
        return "com.tallatix.mitaoread";
    }

}
