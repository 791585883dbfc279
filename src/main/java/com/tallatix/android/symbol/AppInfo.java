package com.tallatix.android.symbol;

/**
 * Build facts sent to the server.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** Extra fields appended to the X-Client header; this build sends none. */
    public static final String EXTRA_INFO = "";
}
