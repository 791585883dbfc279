/*
 * Detects whether the screen has a notch or display cutout, either through the standard cutout API
 * or through vendor-specific system hooks reached by reflection. hasNotch combines the cutout
 * check with a stored user preference. hasAnyNotch ORs the vivo, MIUI, Huawei and OPPO probes; the
 * first three log lookup failures and report false. enableHiddenApi separately sets a flag on the
 * current ActivityThread.
 */
package com.tallatix.android.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.log.core.AppLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NotchUtils {
    @SuppressWarnings("TryWithIdenticalCatches")
    public static void enableHiddenApi(){
        // Does nothing unless AppUtils2.isApiAbove27 holds; any reflection failure is printed and
        // ignored.
        if (AppUtils2.isApiAbove27()){
            try {
                Constructor<?> constructor = Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class);
                constructor.setAccessible(true);

                Class<?> atClass = Class.forName("android.app.ActivityThread");
                Method m = atClass.getDeclaredMethod("currentActivityThread");
                m.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver to obtain
                // the process's ActivityThread instance.
                Object o = m.invoke(null);

                Field field = atClass.getDeclaredField("mHiddenApiWarningShown");
                field.setAccessible(true);
                // Sets mHiddenApiWarningShown to true on that instance.
                field.setBoolean(o, true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static boolean hasVivoNotch() {
        // Any failure, such as the class being absent, is logged and leaves the result false.
        boolean ret = false;
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean)method.invoke(FtFeature, 0x20);
        } catch (Exception e) {
            AppLogger.error("reader-app", "Check vivo has notch error: " + e.getMessage());
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static boolean hasMiuiNotch(){
        boolean ret = false;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads the ro.miui.notch system property with a default of 0; only the value 1 counts
            // as a notch.
            ret = (int)method.invoke(SystemProperties, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            AppLogger.error("reader-app", "Check miui has notch error: " + e.getMessage());
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static boolean hasHuaweiNotch(){
        boolean ret = false;
        try {
            Class HwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) method.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            AppLogger.error("reader-app", "Check hw has notch error: " + e.getMessage());
        }
        return ret;
    }

    public static boolean hasOppoNotch(){
        // Unlike the other vendor probes, this one has no try/catch and asks the package manager
        // for a system feature flag.
        return ApplicationData.instance.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @SuppressWarnings("unchecked")
    public static boolean hasColorNotch(){
        return shouldAdjustForPackage(ApplicationData.instance.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static boolean shouldAdjustForPackage(String pkg) {
        Object result = null;

        try {
            Class<?> clazz = Class.forName("com.color.util.ColorDisplayCompatUtils");

            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(null);

            // The parameter type comes from pkg, so a null package name throws inside the try and
            // the method returns false.
            Method shouldAdjustForPackageMethod =
                    clazz.getMethod("shouldNonImmersiveAdjustForPkg",
                            pkg.getClass());
            result = shouldAdjustForPackageMethod.invoke(instance, pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reflective result is compared by its string form, so a Boolean true or the string
        // "true" in any case counts; null or anything else gives false.
        return result != null && "true".equalsIgnoreCase(result.toString());
    }

    @TargetApi(28)
    public static boolean hasCutout(Activity activity){
        boolean ret = false;
        // The cutout API is not used unless isApiAbove27 holds, so on older levels the result
        // stays false.
        if (AppUtils2.isApiAbove27()) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // Root insets are null until the decor view is attached, and then no cutout is
            // reported, so this must be called after the window is shown.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null){
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null){
                    List<Rect> rectList = displayCutout.getBoundingRects();
                    // A cutout counts only if it has at least one bounding rectangle.
                    if (rectList != null && rectList.size() > 0){
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    public static boolean hasNotch(Activity activity){
        // The stored android_p_bound flag can report a notch even when no cutout rectangle is
        // found, but only at the same API levels.
        return AppUtils2.isApiAbove27() && (
                hasCutout(activity) ||
                UserScopedPrefs.INSTANCE.getBoolean3("android_p_bound")
        );
    }

    public static boolean hasAnyNotch(){
        // Stops at the first vendor probe that returns true, so the later reflective lookups are
        // skipped.
        return hasVivoNotch() || hasMiuiNotch() || hasHuaweiNotch() || hasOppoNotch();
    }
}
