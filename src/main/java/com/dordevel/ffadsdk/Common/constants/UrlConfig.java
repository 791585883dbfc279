package com.dordevel.ffadsdk.Common.constants;

/**
 * The register URL ends with SDK_VERSION as its sdkver query value, so changing the version
 * changes that request.
 */
public final class UrlConfig {
    public static final String SDK_VERSION = "and2.2.0";

    public static final boolean IS_RELEASE = true;

    public static final boolean IS_DEBUG = false;

    private static String apiBase = "https://api.example";

    private static String logBase = "https://log.example";

    /**
     * Points the ad server and the log receiver at one base (scheme://host[:port], no trailing
     * slash); the app calls this from its host setting.
     */
    public static void setBaseUrl(String baseUrl) {
        apiBase = baseUrl;
        logBase = baseUrl;
    }

    public static String getRegisterUrl(){
        return apiBase + "/r?sdkver="+SDK_VERSION;
    }

    public static String getLogReceiverUrl(){
        return logBase + "/LogReceiver/ffsavelog";
    }

    public static String getCallUrl(){
        return apiBase + "/call";
    }

    public static String getErrorUrl(){
        return apiBase + "/errmsg";
    }
}
