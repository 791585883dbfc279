package com.dordevel.ffadsdk.Common.constants;

/**
 * The register URL ends with SDK_VERSION as its sdkver query value, so changing the version
 * changes that request.
 */
public final class UrlConfig {
    public static final String SDK_VERSION = "and2.2.0";

    public static final boolean IS_RELEASE = true;

    public static final boolean IS_DEBUG = false;

    public static String getRegisterUrl(){
        return "https://api.example/r?sdkver="+SDK_VERSION;
    }

    public static String getLogReceiverUrl(){
        return "https://log.example/LogReceiver/ffsavelog";
    }

    public static String getCallUrl(){
        return "https://api.example/call";
    }

    public static String getErrorUrl(){
        return "https://api.example/errmsg";
    }
}
