/*
 * Sorts the device's active network into small integer codes, turns those codes into display
 * strings, and maps the SIM's subscriber ID to a carrier name. getNetworkType reads the
 * connectivity service through the application-wide context and returns one of the NETWORK_
 * constants. getNetworkName and getNetworkTypeLabel each turn such a code into text; the latter
 * calls getNetworkType itself. The carrier lookup uses the Context passed to it instead.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tallatix.android.common.application.ApplicationData;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {
    /**
     * Codes run from -1 to 6 and 5 is unused; getNetworkType never returns NETWORK_MOBILE, because
     * it always grades a mobile link as 2G, 3G, 4G or other.
     */
    public static final int NETWORK_NONE = -1;// 无网络
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;// Wi-Fi
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 6;// 其他网络

    /**
     * 获取当前网络类型<br>
     * {@link #NETWORK_WIFI}<br>
     * {@link #NETWORK_4G}<br>
     * {@link #NETWORK_3G}<br>
     * {@link #NETWORK_2G}<br>
     * {@link #NETWORK_OTHER}<br>
     * {@link #NETWORK_NONE}
     *
     * @return 当前网络类型
     */
    public static int getNetworkType() {
        // The starting value is OTHER, so ethernet and any connection type not matched below keep
        // NETWORK_OTHER.
        int netType = NETWORK_OTHER;
        NetworkInfo info = getActiveNetworkInfo();
        // A missing active network and one reported as unavailable both count as no network.
        if (info == null || !info.isAvailable()) {
            netType = NETWORK_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            // 以太网按其他网络处理
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = NETWORK_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A mobile link is graded by its radio subtype; for example, an EDGE subtype yields
            // NETWORK_2G and LTE yields NETWORK_4G.
            switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                netType = NETWORK_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                netType = NETWORK_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted together with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                netType = NETWORK_4G;
                break;
            default:
                // in china, 3g is not just WCDMA
                String subTypeName = info.getSubtypeName();
                // An unknown subtype is matched by its name, ignoring case, so a name such as
                // "wcdma" still yields 3G; any other name gives OTHER.
                if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                        || subTypeName.equalsIgnoreCase("WCDMA")
                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                    netType = NETWORK_3G;
                } else {
                    netType = NETWORK_OTHER;
                }
                break;
            }
        }
        return netType;
    }

    /**
     * Returns null when the connectivity service is absent, and getNetworkType treats that as no
     * network.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationData.instance
                .getSystemService(ApplicationData.instance.CONNECTIVITY_SERVICE);
        if (cm == null)
            return null;
        return cm.getActiveNetworkInfo();
    }

    /**
     * 获取网络名称<br>
     * <dl>
     * <dt>{@link #NETWORK_WIFI}</dt>
     * <dd>WIFI</dd>
     * <dt>{@link #NETWORK_4G}</dt>
     * <dd>4G</dd>
     * <dt>{@link #NETWORK_3G}</dt>
     * <dd>3G</dd>
     * <dt>{@link #NETWORK_2G}</dt>
     * <dd>2G</dd>
     * <dt>{@link #NETWORK_OTHER}</dt>
     * <dd>other</dd>
     * <dt>{@link #NETWORK_NONE}</dt>
     * <dd>none</dd>
     * </dl>
     *
     * @param netType 网络类型{@link #getNetworkType()}
     * @return 网络名称，不在列表的网络类型返回空字符串
     */
    public static String getNetworkName(int netType) {
        // Codes outside the six listed constants, including NETWORK_MOBILE (0), fall to the
        // default and return this empty string.
        String netName = "";
        switch (netType) {
        case NETWORK_WIFI:
            netName = "WIFI";
            break;
        case NETWORK_4G:
            netName = "4G";
            break;
        case NETWORK_3G:
            netName = "3G";
            break;
        case NETWORK_2G:
            netName = "2G";
            break;
        case NETWORK_OTHER:
            netName = "other";
            break;
        case NETWORK_NONE:
            netName = "none";
            break;
        default:
            break;
        }
        return netName;
    }

    /**
     * 显示当前网络类型<br>
     * <dl>
     * <dt>{@link #NETWORK_WIFI}</dt>
     * <dd>wifi</dd>
     * <dt>{@link #NETWORK_4G}</dt>
     * <dd>4g</dd>
     * <dt>{@link #NETWORK_3G}</dt>
     * <dd>3g</dd>
     * <dt>{@link #NETWORK_2G}</dt>
     * <dd>2g</dd>
     * <dt>{@link #NETWORK_OTHER}</dt>
     * <dd>other</dd>
     * <dt>{@link #NETWORK_NONE}</dt>
     * <dd>NoNetwork</dd>
     * </dl>
     *
     * @return 当前网络类型说明，不在列表的网络类型返回空字符串
     */
    public static String getNetworkTypeLabel() {
        // Unlike getNetworkName, this reads the live network, uses lowercase labels and returns
        // NoNetwork rather than none; getNetworkType only returns listed codes, so the empty
        // default is not reached.
        String label = "";
        switch (getNetworkType()) {
        case NETWORK_WIFI:
            label = "wifi";
            break;
        case NETWORK_4G:
            label = "4g";
            break;
        case NETWORK_3G:
            label = "3g";
            break;
        case NETWORK_2G:
            label = "2g";
            break;
        case NETWORK_OTHER:
            label = "other";
            break;
        case NETWORK_NONE:
            label = "NoNetwork";
            break;
        default:
            break;
        }
        return label;
    }

    /**
     * Matches the start of the subscriber ID against fixed operator prefixes; for example, an ID
     * beginning 46001 yields the China Unicom name. It returns the unknown label when the
     * telephony service is missing, the ID is null or no prefix matches.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            //获取SIM卡的IMSI码
            String simOperator = manager.getSubscriberId();
            if (simOperator != null) {
                if (simOperator.startsWith("46000") || simOperator.startsWith("46002") || simOperator.startsWith("46007")) {
                    return "中国移动";
                }
                //如果是China Unicom
                else if (simOperator.startsWith("46001") || simOperator.startsWith("46006")) {
                    return "中国联通";
                }
                //如果是China Telecom
                else if (simOperator.startsWith("46003")) {
                    return "中国电信";
                }
            }
        }
        return "未知";
    }
}
