package com;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stores the file the server hands out with result code 148 (the request-signing key, which
 * FileUtil.getSignKey reads back), and builds the request signature the X-Client header carries.
 */
public class ErrorLogWriter {

    /** Writes data to dir/name; an empty name is the signing-key file's name. Failures are only logged. */
    public static void write(String dir, String name, byte[] data) {
        String fileName = name == null || name.length() == 0 ? FileUtil.SIGN_KEY_FILE : name;
        try {
            FileUtil.writeBytes(data, dir, fileName, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request signature: MD5 (lower-case hex) of the request parameters sorted by name as
     * "name=value&", then the header fields in the order given joined by "&", then "&" and the key.
     */
    public static String sign(Map<String, String> params, String key, String rn, String mac, String version,
            String rootPath, String extra, String sdk, String screenSize, String type, String imei, String imsi) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
            }
        }
        String[] fields = {rn, mac, version, rootPath, extra, sdk, screenSize, type, imei, imsi};
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        sb.append('&').append(key == null ? "" : key);
        return AppUtils2.md5(sb.toString());
    }
}
