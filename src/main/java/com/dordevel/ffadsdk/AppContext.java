package com.dordevel.ffadsdk;

import android.content.Context;

import com.dordevel.ffadsdk.Common.constants.UrlConfig;

/**
 * The SDK's process-wide state. The Application class calls init once in onCreate; until then
 * AdLoader.loadAd throws, and the vendor units have no context to start their SDKs with.
 */
public final class AppContext {
    public static boolean initialized = false;

    /** When set, every load ends at once with an error and no request is sent. */
    public static boolean disabled = false;

    private static Context context;

    private static String channel;

    public static void init(Context appContext, String appChannel) {
        context = appContext.getApplicationContext();
        channel = appChannel;
        initialized = true;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static boolean isDebug() {
        return UrlConfig.IS_DEBUG;
    }

    /** Sent as istest; a release build asks for live ads. */
    public static boolean isTestMode() {
        return !UrlConfig.IS_RELEASE;
    }

    public static String getChannel() {
        return channel;
    }
}
