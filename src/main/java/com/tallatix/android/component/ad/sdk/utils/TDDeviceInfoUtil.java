/*
 * Static helpers that read device and app facts: screen size, app version, manufacturer, OS
 * release, Android ID, IMEI, network class and device class. Most calls reach the Application
 * through getApp, which uses reflection on ActivityThread while sApplication is null. Because of
 * this, those methods throw NullPointerException when no Application can be found. Several return
 * fixed values instead of null: an empty version name, a fixed Android ID, an all-zero IMEI, and
 * network type 0.
 */
package com.tallatix.android.component.ad.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TDDeviceInfoUtil {
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    public static Application getApp() {
        return sApplication != null ? sApplication : getApplicationByReflect();
    }

    /**
     * Return the application by reflect.
     *
     * @return the application by reflect
     */
    private static Application getApplicationByReflect() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            // getApplication is then called on the returned thread object.
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            // A null application and every caught reflection failure end in the same
            // NullPointerException, so callers see one exception type.
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }


    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) getApp().getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        // From API 17, getRealSize reports the full display, including space used by system bars
        // such as virtual navigation keys. Older versions use getSize, which excludes those bars.
        if (Build.VERSION.SDK_INT >= 17) {
            // 可能有虚拟按键的情况
            wm.getDefaultDisplay().getRealSize(outPoint);
        } else {
            wm.getDefaultDisplay().getSize(outPoint);
        }

        return outPoint.x;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) getApp().getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        // Same API split as getScreenWidth, but returns the y extent instead of x.
        if (Build.VERSION.SDK_INT >= 17) {
            // 可能有虚拟按键的情况
            wm.getDefaultDisplay().getRealSize(outPoint);
        } else {
            wm.getDefaultDisplay().getSize(outPoint);
        }
        return outPoint.y;
    }

    /**
     * 版本名
     */
    public static String getVersionName() {

        // Starts empty, so a lookup failure such as an unknown package returns an empty string
        // rather than null.
        String versionName = "";
        try {
            versionName = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 手机制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /***
     * android版本号
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * AndroidID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        // Settings.Secure may return null, so the fixed sixteen-character fallback keeps the
        // result non-null.
        String androidId = Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "ffffffffffffffff";
        }
        return androidId;
    }


    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getIMEI() {
        TelephonyManager tm = getTelephonyManager();
        String imei = null;
        // From API 26, the public getImei is used. A missing permission yields the all-zero
        // fifteen-character string, and the value is returned without the length check below.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                imei = tm.getImei();
            } catch (SecurityException e) {
                Log.e("PhoneUtils", "getIMEI: ", e);
                imei = "000000000000000";
            }
        } else {
            // On API 21 to 25, the hidden getImei is called by reflection first. A non-null result
            // is returned at once, skipping the length check.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    @SuppressLint("PrivateApi")
                    Method method = tm.getClass().getDeclaredMethod("getImei");
                    method.setAccessible(true);
                    imei = (String) method.invoke(tm);
                    if (imei != null) return imei;
                } catch (Exception e) {
                    Log.e("PhoneUtils", "getIMEI: ", e);
                }
            }
            try {
                // getDeviceId is the last attempt, used below API 21 or when the reflective call
                // gave null or failed.
                imei = tm.getDeviceId();
            } catch (SecurityException e) {
                Log.e("PhoneUtils", "getIMEI: ", e);
            }
            // Any null result, or one not exactly 15 characters long such as a 14-character MEID,
            // becomes the all-zero fifteen-character string.
            if (imei == null || imei.length() != 15) {
                imei = "000000000000000";
            }
        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取网络类型,wifi,unknow,3G,2G
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static int getNetworkType() {
        // Returns 1 for Wi-Fi and 2, 3 or 4 for mobile subtypes grouped as 2G, 3G and 4G. It
        // returns 0 for no usable network, for other transports such as Ethernet, and for an
        // unrecognised mobile subtype.
        NetworkInfo info = getActiveNetworkInfo();
        // 网络可用
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS://			联通2g
                    case TelephonyManager.NETWORK_TYPE_CDMA://			电信2g
                    case TelephonyManager.NETWORK_TYPE_EDGE://			移动2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        // For example, an EDGE connection reports subtype NETWORK_TYPE_EDGE and
                        // returns 2.
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_UMTS://			联通3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://		电信3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_A://		电信3g
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:

                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE://			电信4g
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return 4;
                    default:
                        // Unlisted subtypes are matched by name: "WCDMA" returns 3, and any other
                        // name falls out of the switch to the final return of 0.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return 3;
                        }

                }
            }
        }
        return 0;
    }


    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private static boolean isEthernet() {
        // Reports Ethernet as up while it is connected or still connecting. A missing manager,
        // missing Ethernet info or null state gives false.
        ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (info == null) return false;
        NetworkInfo.State state = info.getState();
        if (null == state) return false;
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no ConnectivityManager or no active network, and
        // getNetworkType treats that as 0.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }


    /**
     * 2是平板，1是手机，0是其他
     */
    public static int getDeviceType() {
        // The pad check comes first, so a large-screen device that also has telephony returns 2.
        return isPad(getApp()) ? 2 : (isPhone() ? 1 : 0);
    }


    public static boolean isPhone() {
        TelephonyManager tm = getTelephonyManager();
        // Any phone type other than NONE, such as GSM or CDMA, counts as a phone.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isPad(Context context) {
        // Masks screenLayout to its size bits and compares against LARGE. Size constants rise with
        // screen size, so XLARGE (4) and LARGE (3) pass while NORMAL (2) fails.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
