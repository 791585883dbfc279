/*
 * Builds the header map for outgoing requests: getHeaders puts the given value under Referer and a
 * device description under X-Client. buildClientInfo collects the Android version, device model,
 * storage directory, screen size, device identifiers and app version, and URL-encodes the
 * free-text ones. It passes them, with any extra name/value pairs, to ErrorLogWriter.sign,
 * encrypts that result with AppUtils2.encryptDes, and joins everything into one
 * semicolon-separated key=value string. Each call recomputes every value; nothing is kept between
 * calls.
 */
package com.tallatix.android.network.header;

import com.ErrorLogWriter;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.symbol.AppInfo;
import com.tallatix.android.common.util.DeviceIdentifier;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.mitaoread.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * headers 构造生成工具
 */
public class RequestHeaderBuilder {
    public static Map<String, String> getHeaders() {
        // The no-argument form sends an empty string as the Referer value.
        return getHeaders("");
    }

    public static Map<String, String> getHeaders(String bookId) {
        Map<String, String> headers = new HashMap<String, String>();
        // Any exception while building the client string is printed and swallowed, so the map can
        // come back holding only the Referer entry.
        try {
            headers.put("Referer", bookId);
            headers.put("X-Client", getClientInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * 返回SDK版本 设备类型 IMEI 屏幕宽高等设备信息
     */
    public static String getClientInfo() {
        return buildClientInfo(null);
    }

    /**
     * 构造需要传送的设备信息
     */
    public static String buildClientInfo(List<NameValuePair> params) {
        // The extra pairs only feed the signature below and are never written into the returned
        // string; a repeated name keeps its last value.
        Map<String, String> am = new HashMap<String, String>();
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                am.put(params.get(i).getName(), params.get(i).getValue());
            }
        }

        // 客户端版本信息
        String sdk = "";
        // UTF-8 is a charset every Java platform must support, so this catch only satisfies the
        // checked exception; if it did fire, sdk would stay empty.
        try {
            sdk = URLEncoder.encode(AppUtils2.getAndroidVersion(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 设备类型
        String type = "";
        try {
            type = URLEncoder.encode(AppUtils2.getDeviceModel(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 设备rootpath
        String rootPath = "";
        try {
            rootPath = URLEncoder.encode(AppUtils2.getStorageDirectory(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 屏幕宽高
        String screenSize = AppUtils2.getAppScreenWidth()
                + "*" + AppUtils2.getAppScreenHeight();

        // IMEI
        String imei = DeviceIdentifier.getImei();
        String imsi = DeviceIdentifier.getImsi();
        String mac = DeviceIdentifier.getMac();
        String version = AppUtils.getFullVersion();
        String android_id = DeviceIdentifier.getAndroidId();
        String android_id_new = DeviceIdentifier.getAndroidIdNew();
        String rn = "";
        try {
            // The random value is both part of the signed input and sent as its own rn field, so
            // each call signs a fresh input.
            rn = URLEncoder.encode(AppUtils2.generateRandomNumber(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The empty string fills one positional slot of the signature input; imei, imsi, mac and
        // version are signed as returned, without URL-encoding.
        String sign = ErrorLogWriter.sign(am, FileUtil.getSignKey(), rn, mac, version,
                rootPath, "", sdk, screenSize, type, imei, imsi);

        // Only the encrypted signature is sent, as the tdcn field; the plain signature never
        // leaves this method.
        String tdcn = AppUtils2.encryptDes(sign);

        String ip = "";
        // ip is filled only when isVmIp reports true and the file at IP_FILE_PATH exists. The
        // whole file is decoded with the platform default charset, and read errors leave ip empty.
        if(AppUtils2.isVmIp()){
            if(FileUtil.fileExists(AppConstants.IP_FILE_PATH)){
                File ipFile = new File(AppConstants.IP_FILE_PATH);
                FileInputStream ipFileInput;
                try {
                    ipFileInput = new FileInputStream(ipFile);
                    byte[] ipBuffer = FileUtil.readBytes(ipFileInput);
                    ip = new String(ipBuffer);
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }
            }
        }
        // Screen size is width*height, e.g. 1080 and 1920 give 1080*1920; AppInfo.EXTRA_INFO is
        // appended last without a key of its own.
        return "sdk=" + sdk + ";" + "screenSize="
                + screenSize + ";" + "type=" + type
                + ";" + "imei=" + imei
                + ";" + "imsi=" + imsi
                + ";" + "android_id=" + android_id
                + ";" + "version=" + version
                + ";" + "mac=" + mac
                + ";" + "rootPath=" + rootPath
                + ";" + "rn=" + rn
                + ";" + "tdcn=" + tdcn
                + ";" + "hotfix="
                + AppUtils2.getString(R.string.hotfix)
                + ";" + "ip=" + ip
                + ";" + "android_id_new=" + android_id_new
                + ";" + AppInfo.EXTRA_INFO;
    }

}
