package com.tallatix.android.common.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The host setting: maps a host the code names (host[:port]) to the host the app really talks to.
 * The debug host screens (view/setting/host) show the current value; with no override a host maps
 * to itself. Pointing a host at a server on this machine is one {@link #setValue} call.
 */
public class HostConfig {

    private static final String PREFS_NAME = "host_config";

    private final SharedPreferences prefs;

    public HostConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The host in use for the given host; the host itself when no override is set. */
    public String getValue(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return prefs.getString(host, host);
    }

    /** Sets (or with an empty value clears) the override for a host. */
    public void setValue(String host, String override) {
        if (TextUtils.isEmpty(override) || override.equals(host)) {
            prefs.edit().remove(host).apply();
        } else {
            prefs.edit().putString(host, override).apply();
        }
    }

    /** Rewrites the url's host[:port] to the host in use; relative or asset urls stay as they are. */
    public String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(authority) || scheme == null
                || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return url;
        }
        String target = getValue(authority);
        if (target.equals(authority)) {
            return url;
        }
        int start = url.indexOf(authority);
        return url.substring(0, start) + target + url.substring(start + authority.length());
    }
}
