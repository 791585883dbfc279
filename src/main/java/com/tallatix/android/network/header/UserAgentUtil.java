package com.tallatix.android.network.header;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.tallatix.android.common.application.ApplicationData;

/**
 * 功能描述 User-Agent工具
 *
 *
 */
public class UserAgentUtil {

    public static String getUserAgent() {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(ApplicationData.instance);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getAppUserAgent() {
        String flagTserver = "mitao";
        // flagTserver is the constant "mitao" here, so the suffix is always /tdwx/mitaoread.
        if(TextUtils.equals(flagTserver, "wenxue")) {
            flagTserver = "tadu";
        }
        return getUserAgent() + "/tdwx/" + flagTserver + "read";
    }
}
