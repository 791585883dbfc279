/*
 * Reads the IMEI, IMSI, Wi-Fi MAC address and ANDROID_ID through system services from
 * ApplicationData.instance. Each of these four getters turns a null result or any thrown exception
 * into "". getAndroidIdNew only passes on what AppUtils2.getUniqueDeviceId returns.
 */
package com.tallatix.android.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tallatix.android.common.application.ApplicationData;

/**
 * Device identifiers sent in the request header; each is "" when the device does not give it.
 */
public class DeviceIdentifier {

    /**
     * The service is looked up on each call. If ApplicationData.instance is not yet set, the
     * exception is caught by the calling getter, which then returns "".
     */
    private static TelephonyManager telephony() {
        return (TelephonyManager) ApplicationData.instance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * SuppressLint only silences lint warnings. Without the phone-state permission, getDeviceId
     * can throw a SecurityException, which the catch turns into "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            String id = telephony().getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            String id = telephony().getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac() {
        try {
            // The WifiManager, its connection info and the address can each be null, and any null
            // along the way gives "".
            WifiManager wifi = (WifiManager) ApplicationData.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        try {
            String id = Settings.Secure.getString(ApplicationData.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's own stable device id (ANDROID_ID, or a stored random id where there is none). */
    public static String getAndroidIdNew() {
        return AppUtils2.getUniqueDeviceId();
    }
}
