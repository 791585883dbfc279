/*
 * Sets the status bar colour and icon shade through whichever mechanism the device offers. The
 * static block looks up, once per class load, an Activity method setStatusBarDarkIcon in int and
 * boolean forms, the statusBarColor field of WindowManager.LayoutParams and the
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR constant; each one not found stays null or 0. The public methods
 * try these in order: the device-specific Activity methods first, then the window attribute and
 * system UI flag, then a vendor flag in LayoutParams via meizuFlags.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;


/**
 * 状态栏工具类，适配魅族手机
 */
public class StatusBarUtil {

    private static Method darkIconIntMethod;

    private static Method darkIconBoolMethod;

    private static Field statusBarColorField;

    /**
     * This stays 0 when the constant is not found, and setSystemUiLightStatusBar then leaves the
     * visibility unchanged.
     */
    private static int lightStatusBarFlag = 0;

    static {
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDarkColor(int color, int luminanceThreshold) {
        return calculateLuminance(color) < luminanceThreshold;
    }

    public static int calculateLuminance(int color) {
        int red = (0x00FF0000 & color) >> 16;
        int green = (0x0000FF00 & color) >> 8;
        int blue = 0x000000FF & color;
        // The weights 38, 75 and 15 sum to 128, so shifting right by 7 divides by 128 and gives a
        // value from 0 to 255; alpha is masked off. White gives 255*128>>7 = 255, and pure red
        // gives 255*38>>7 = 75.
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (darkIconIntMethod != null) {
            try {
                darkIconIntMethod.invoke(activity, color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // A colour counts as dark when its luminance is below 50. Pure blue, at 255*15>>7 =
            // 29, is dark, while pure red at 75 is not.
            boolean isDarkColor = isDarkColor(color, 50);
            if (statusBarColorField != null) {
                // isDarkColor is also passed as supportMeizu, so the window fallback inside
                // applyDarkIcon runs only for dark colours when the boolean Activity method is
                // absent.
                applyDarkIcon(activity, isDarkColor, isDarkColor);
                setWindowStatusBarColor(activity.getWindow(), color);
            } else {
                setStatusBarDarkIcon(activity, isDarkColor);
            }
        }
    }

    /**
     * 设置窗口状态栏颜色
     *
     * @param color
     */
    public static void setWindowStatusBarColor(Window window, int color) {
        try {
            applyStatusBarColor(window, color);
            // On API 23 and above, the light-status-bar flag is also turned on, whatever colour
            // was passed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                setSystemUiLightStatusBar(window.getDecorView(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        applyDarkIcon(activity, dark, true);
    }


    /**
     * 设置魅族手机状态栏字体是否为深色
     */
    private static boolean setMeizuStatusBarFlag(WindowManager.LayoutParams winParams, String flagName, boolean dark) {
        boolean result = false;
        try {
            Class<?> LayoutParamsClass = winParams.getClass();
            Field paramsFlageField = LayoutParamsClass.getDeclaredField(flagName);
            paramsFlageField.setAccessible(true);
            int flageValue = paramsFlageField.getInt(winParams);
            Field layoutFriildField = LayoutParamsClass.getDeclaredField("meizuFlags");
            layoutFriildField.setAccessible(true);
            int vals = layoutFriildField.getInt(winParams);
            // flageValue is the bit read from the named LayoutParams field: dark ORs it into
            // meizuFlags, and otherwise it is cleared. The field is written, and true returned,
            // only when the value changes; any lookup or access failure is printed and gives
            // false.
            int value = dark ? flageValue | vals : ~flageValue & vals;
            if (vals != value) {
                layoutFriildField.setInt(winParams, value);
                result = true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void setSystemUiLightStatusBar(View decorView, boolean dark) {
        int oldVis = decorView.getSystemUiVisibility();
        // Adds or clears the flag, and calls setSystemUiVisibility only when the result differs
        // from the current value.
        int newVis = dark ? oldVis | lightStatusBarFlag : ~lightStatusBarFlag & oldVis;
        if (newVis != oldVis) {
            decorView.setSystemUiVisibility(newVis);
        }
    }

    private static void applyStatusBarColor(Window w, int color) {
        WindowManager.LayoutParams winParams = w.getAttributes();
        if (statusBarColorField != null) {
            try {
                // The attributes are written back only when the colour differs, so an unchanged
                // colour causes no setAttributes call.
                if (statusBarColorField.getInt(winParams) != color) {
                    statusBarColorField.set(winParams, color);
                    w.setAttributes(winParams);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWindowDarkIcon(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the vendor LayoutParams flag is used. From API 23, the system
            // light-status-bar flag is set and the window colour is reset to transparent.
            setMeizuStatusBarFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", dark);
        } else {
            View decorView = window.getDecorView();
            if (decorView != null) {
                setSystemUiLightStatusBar(decorView, dark);
                applyStatusBarColor(window, Color.TRANSPARENT);
            }
        }
    }

    /**
     * @param dark true为黑色，false为白色
     */
    private static void applyDarkIcon(Activity activity, boolean dark, boolean supportMeizu) {
        // A device-specific boolean Activity method takes precedence. The window path runs only
        // when that method is absent and supportMeizu is true; otherwise nothing changes.
        if (darkIconBoolMethod != null) {
            try {
                darkIconBoolMethod.invoke(activity, dark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (supportMeizu) {
            setWindowDarkIcon(activity.getWindow(), dark);
        }
    }
}
