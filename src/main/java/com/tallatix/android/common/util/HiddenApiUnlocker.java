/*
 * On Android P and later, uses reflection on framework classes. It makes a PackageParser$Package
 * constructor accessible, then sets the current ActivityThread's mHiddenApiWarningShown field to
 * true. Below P it does nothing.
 */
package com.tallatix.android.common.util;

import android.os.Build;


import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HiddenApiUnlocker {

    public static void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Each reflective step has its own try, so a failure in the first does not stop the
            // second; errors are only printed.
            try {
                Class<?> declaredClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> declaredConstructor = declaredClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver.
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
